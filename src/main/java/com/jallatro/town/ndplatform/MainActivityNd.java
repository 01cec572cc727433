/*
 * Activity variant that marks the user as using "91platform", runs the shared setup, then brings
 * up the NdCommplatform SDK. It logs out of that SDK when the activity is destroyed.
 */
package com.jallatro.town.ndplatform;

import android.util.Log;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.jallatro.town.MainActivity;
import com.jallatro.u.GlobalCfg;

public class MainActivityNd extends MainActivity {
	
	@Override
	public void init() {
		// Set before super.init(), so code that runs during the shared setup already sees this
		// value.
		GlobalCfg.myself.usesns = "91platform";
		super.init();

		NdAppInfo appInfo = new NdAppInfo();
		appInfo.setCtx(this);
		appInfo.setAppId(0);
		appInfo.setAppKey("YOUR_APP_KEY");
		NdCommplatform.getInstance().initial(0, appInfo);

		NdCommplatform.getInstance().ndSetScreenOrientation(1);

		// The listener only logs when the platform goes to the background.
		NdCommplatform.getInstance().setOnPlatformBackground(
				new NdMiscCallbackListener.OnPlatformBackground() {

					@Override
					public void onPlatformBackground() {
						Log.e("OnPlatformBackground", "OnPlatformBackground");
					}
				});
	}

	@Override  
    protected void onDestroy() {  
		Log.v("exit91", "true");
		// Logs out of the SDK before the base class runs its own teardown.
		NdCommplatform.getInstance().ndLogout(0,this); 
		super.onDestroy();
	
    } 
}
