/*
 * Plays one sound resource at a time through a MediaPlayer, releasing the previous player first,
 * with a volume shared by all instances.
 */
package com.jallatro.u;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class XMeidaPlayer implements MediaPlayer.OnCompletionListener {

	MediaPlayer mp;
	Context context;
	int resId;
	public final  static int abstract_maxvolum=100;
	boolean loop = false;
	public static float streamVolume=1f;
	public XMeidaPlayer(Context context){
		this.context=context;
	}
	public void Set_CurrentVolum(float Current_Volum){
		// Maps the 0 to 100 scale to MediaPlayer's 0 to 1: 50 gives 0.5, and later players pick it
		// up too.
		streamVolume=(float)((Current_Volum/1.0)/XMeidaPlayer.abstract_maxvolum);
		if(mp!=null)mp.setVolume(streamVolume, streamVolume);
	}
	public void playSound(int resId,boolean loop){
		if(GlobalCfg.isPause)return;
		stop();
		this.loop=loop;
		this.resId=resId;
		mp = MediaPlayer.create(context, resId);
		if(mp!=null){
			this.mp.setOnCompletionListener(this);
			try {
				// create returns a prepared player; stop then prepare brings it back to prepared
				// before start.
				if(this.mp!=null)
					this.mp.stop();
				mp.setVolume(streamVolume, streamVolume);
				mp.prepare();
				mp.setLooping(loop);
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stop(){
		if(mp!=null){this.mp.stop();this.mp.release();}
		Log.v("sound","stop");
		mp=null;
	}
	
	public void replay(){
		if(this.mp!=null){
			try{
				this.mp.start();
			}catch(Exception e){
			}
		}
	}
	
	public void pause(){
		if(mp!=null)this.mp.pause();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Looping players keep running; others are released.
		if(!this.loop)this.stop();
		
	}

}
