/*
 * Preloads sounds into an Android SoundPool and plays them by resource id. initSound must run
 * first: it builds the pool and maps each resource id to the sample id that load returns, which
 * playSound looks up. playSound keeps the last stream id so that stopSound() can stop it. After
 * release the pool is null, so play and stop do nothing.
 */
package com.jallatro.u;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class XSoundPool {	
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	/**
	 * Caps how many streams the pool plays at once.
	 */
	private int sndPoolMaxSize = 30;
	public static float streamVolume = 1.0f;
	private int currentID;

	public void initSound(Context c,int[] ids){
		soundPool = new SoundPool(sndPoolMaxSize,AudioManager.STREAM_MUSIC,100);
		try{
			for (int i = 0; i < ids.length; i++) {
				int rs = soundPool.load(c, ids[i], 1);
				if(rs<0){
					System.out.println("initSound error "+i);
				}else{
					soundMap.put(ids[i], rs);
				}
			}			
		}catch(Exception e){			
		}
		AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);		
	}

	public void playSound(int resid){
		if(GlobalCfg.isPause)return;
		if(soundPool == null)return;
		if(resid<=0)return;
		try{
			// An id never loaded gives null here, so there is nothing to play.
			Integer num = soundMap.get(resid);
			if(num == null)return;
			int rs = soundPool.play(num, streamVolume, streamVolume,
					1, 0, 1f);
			// play returns 0 on failure, so only a nonzero stream id is kept.
			if(rs!=0){
				currentID = rs;
				soundPool.setVolume(rs, streamVolume, streamVolume);
			}else{
				System.out.println("play sound error");
			}			
		}catch(Exception e){
			soundPool.release();
		}	
	}
	
	public void release(){
		if(soundPool != null){
			try{
				soundPool.release();
				soundPool = null;
			}catch(Exception e){				
			}
		}
	}
	
	public void stopSound(int streamid){
		if(soundPool != null){
			try{
				soundPool.stop(streamid);
			}catch(Exception e){				
			}
		}
	}
	
	public void stopSound(){
		if(soundPool != null){
			try{				
				// Stops only the latest stream; before any play, currentID is 0, which matches no
				// stream.
				soundPool.stop(currentID);
			}catch(Exception e){				
			}
		}
	}
}
