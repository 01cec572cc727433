/*
 * A dialog that the volume keys drive. Each step adds or subtracts STEP and clamps the result to 0
 * through XMeidaPlayer.abstract_maxvolum. The value goes to the progress bar and GlobalCfg, and
 * its share of the maximum goes to XSoundPool. Music volume goes through the current view when it
 * has a background player, and straight to XMeidaPlayer otherwise.
 */
package com.jallatro.town;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.XMeidaPlayer;
import com.jallatro.u.XSoundPool;

/**
 * 音量窗口: the volume keys step the game volume (0-100) and show it on a progress bar.
 */
public class SetVolumeView extends Dialog {

	static final int STEP = 10;
	MainActivity activity;
	ProgressBar progressBar;
	float volume;

	public SetVolumeView(MainActivity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setsoundvolume);
		progressBar = (ProgressBar) findViewById(R.id.setsound_progressBar);
		progressBar.setMax(XMeidaPlayer.abstract_maxvolum);
		findViewById(R.id.Button01).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setVolume(float v) {
		// Clamping keeps repeated key presses from going past either end: at the maximum, another
		// addVolume leaves the value at the maximum.
		volume = Math.max(0, Math.min(XMeidaPlayer.abstract_maxvolum, v));
		progressBar.setProgress((int) volume);
		GlobalCfg.Set_Volum(volume);
		// The stream volume is the ratio to the maximum, from 0 to 1.
		XSoundPool.streamVolume = volume / XMeidaPlayer.abstract_maxvolum;
		ShowView view = activity.viewCtrl.currentView;
		// ShowView.Set_Volum needs the view's players, which only the game views create.
		if (view != null && view.background_mp != null) {
			view.Set_Volum(volume);
		} else {
			XMeidaPlayer.streamVolume = volume / XMeidaPlayer.abstract_maxvolum;
		}
	}

	public void addVolume() {
		setVolume(volume + STEP);
		// Each key press also shows the dialog, so the first press opens it.
		show();
	}

	public void subVolume() {
		setVolume(volume - STEP);
		show();
	}
}
