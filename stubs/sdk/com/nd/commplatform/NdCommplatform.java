/* Stand-in for the 91 platform SDK's NdCommplatform: signs in as the account named by system properties, never pays, hands the app record and the sign-in state on to PlatformFacade; not the real SDK. */
package com.nd.commplatform;

import android.content.Context;
import com.nd.commplatform.config.GlobalState;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {

	// finishLoginProcess code when no account is configured (0 is success, -12 is a user cancel).
	private static final int LOGIN_NO_ACCOUNT = -1;
	// ndUniPayAsyn answer: the order is refused and nothing is paid.
	private static final int PAY_REFUSED = -1;

	private static final NdCommplatform INSTANCE = new NdCommplatform();

	private int screenOrientation;
	private NdMiscCallbackListener.OnPlatformBackground onPlatformBackground;

	public static NdCommplatform getInstance() {
		return INSTANCE;
	}

	public void initial(int appId, NdAppInfo appInfo) {
		PlatformFacade.getInstance().setAppId(appId);
		PlatformFacade.getInstance().setAppKey(appInfo.getAppKey());
		PlatformFacade.getInstance().initSdk(appInfo.getCtx());
	}

	public void ndSetScreenOrientation(int orientation) {
		screenOrientation = orientation;
	}

	public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
		onPlatformBackground = listener;
	}

	public void ndEnterPlatform(int flag, Context context) {
	}

	// Signs in at once, on the caller's thread, as jallatro.nd.uin / jallatro.nd.nickname / jallatro.nd.session.
	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		String uin = System.getProperty("jallatro.nd.uin");
		if (uin == null || uin.length() == 0) {
			if (listener != null) listener.finishLoginProcess(LOGIN_NO_ACCOUNT);
			return;
		}
		GlobalState.resetSession();
		GlobalState.uin = uin;
		GlobalState.nickName = System.getProperty("jallatro.nd.nickname", "");
		GlobalState.sessionKey = System.getProperty("jallatro.nd.session", "");
		GlobalState.loggedIn = true;
		if (listener != null) listener.finishLoginProcess(0);
	}

	public void ndLogout(int flag, Context context) {
		PlatformFacade.getInstance().logout(context, null);
	}

	public boolean isLogined() {
		return PlatformFacade.getInstance().isLoggedIn();
	}

	public String getLoginUin() {
		return PlatformFacade.getInstance().getUin();
	}

	public String getLoginNickName() {
		return PlatformFacade.getInstance().getNickName();
	}

	public String getSessionId() {
		return PlatformFacade.getInstance().getSessionKey();
	}

	public int ndUniPayAsyn(NdBuyInfo buyInfo, Context context) {
		return PAY_REFUSED;
	}
}
