/*
 * Drives the login screen. init lazily loads the logo, background and submit bitmaps, sizes a
 * container to the background bitmap and wires the submit image. Releasing the submit image starts
 * the NdCommplatform login; when that succeeds with code 0, updateLogin queues a login message
 * built from the platform session. Server replies come back through doMessage: a successful 122
 * reply opens GameListView, a failed one shows an error dialog, and 120 opens RegView. destroy
 * recycles the four bitmaps and assumes init loaded them all.
 */
package com.jallatro.town;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;

public class LoginView extends ShowView implements View.OnTouchListener,View.OnClickListener,ReceiveInputText{
	Bitmap logoImageBitmap,submitBitmap,submitclickBitmap;
	float textSize=18;
	ImageView regImageView;
	ImageView submitImageView;
	BitmapDrawable loginBackgroundBitmap;
	LinearLayout loginLinearLayout03;

	public LoginView() {
		layoutId=R.layout.login;
	}
	
	@Override
	public void destroy() {
		Log.v(this.getClass().getName() ,"destroy");
		regImageView=null;
		submitImageView=null;
		loginLinearLayout03=null;
		// Each bitmap is recycled and then nulled, so a later init reloads it through its null
		// check.
		logoImageBitmap.recycle();
		logoImageBitmap=null;
		submitBitmap.recycle();
		submitBitmap=null;
		submitclickBitmap.recycle();
		submitclickBitmap=null;
		loginBackgroundBitmap.getBitmap().recycle();
		loginBackgroundBitmap=null;
	}

	
	@Override
	public void doMessage(GameMsgParser message) {
		if (message == null)
			return;
		int action =message.getMgsAction();
		// Whenever this view is the one shown, the connection is closed on every non-null message,
		// before the action is dispatched.
		if(activity.isShowView(this)){
			activity.closeConn();
		}
		switch(action){
		case 122: // login server reply
			doLoginServer(message);
			break;
		case 120: // registration reply
			doReg(message);
			break;
		}
	}
	private void doReg(GameMsgParser message){
		activity.closeProgressDialog();
		// The switch to RegView happens only if this view is still the one shown.
		if(activity.isShowView(this)){
			activity.showViews("com.jallatro.town.RegView", message);
		}
	}
	private void doLoginServer(GameMsgParser message){
		// Only an "ok" value of 1 counts as success, and the whole reply is passed on to
		// GameListView. Any other value shows the server's "errinfo" text in a dialog.
		if(message.getParameterInt("ok")==1){
			activity.showViews("com.jallatro.town.GameListView",message);
		}else{
			activity.closeProgressDialog();
			String errorInfo=message.getParameter("errinfo");
			XDialog d=new XDialog(activity,this);
			d.setIcon(activity.getImageID(R.raw.dialogerroricon));
			d.setTitle(activity.getResources().getString(R.string.loginfailtitle));
			d.setContent(errorInfo);
			d.setButton(activity.getImageID(R.raw.buttonback), activity.getImageID(R.raw.buttonbackclick), 2);
			d.show();
		}
	}
	@Override
	public void show() {
	}

	@Override
	public void init() {
		// The bitmaps load only when null, so a repeated init reuses them.
		if(logoImageBitmap==null){
			logoImageBitmap=BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.logo));
		}
		Log.v("logoImageBitmap",logoImageBitmap.getWidth()+"");
		loginLinearLayout03=(LinearLayout)activity.findViewById(R.id.loginLinearLayout03);
		if(loginBackgroundBitmap==null){
			Bitmap b=BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.loginbackground));
			loginBackgroundBitmap=new BitmapDrawable(b);
		}
		// The container is sized to the background bitmap's exact pixel width and height.
		int loginBackgroundBitmapW=loginBackgroundBitmap.getBitmap().getWidth();
		int loginBackgroundBitmapH=loginBackgroundBitmap.getBitmap().getHeight();
		((LinearLayout.LayoutParams)loginLinearLayout03.getLayoutParams()).width=loginBackgroundBitmapW;
		((LinearLayout.LayoutParams)loginLinearLayout03.getLayoutParams()).height=loginBackgroundBitmapH;
		loginLinearLayout03.setBackgroundDrawable(loginBackgroundBitmap);
		submitImageView = (ImageView)activity.findViewById(R.id.loginsubmitImageButton01);
		// Both submit bitmaps are loaded together, guarded only by submitBitmap.
		if(submitBitmap==null){
			submitBitmap=BitmapManager.CreateBitmap(activity , activity.getImageID(R.raw.loginsubmit));
			submitclickBitmap=BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.loginsubmitclick));
		}
		submitImageView.setImageBitmap(submitBitmap);
		submitImageView.setOnClickListener(this);
		submitImageView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Log.v("MotionEventa",event.getAction()+"");
		int action=event.getAction();
		if(view==submitImageView){
			if(action==MotionEvent.ACTION_DOWN)
				submitImageView.setImageBitmap(submitclickBitmap);
			// The login starts here on ACTION_UP, not in onClick, which does nothing. Returning
			// false leaves the event to the view's own handling.
			if(action==MotionEvent.ACTION_UP){
				submitImageView.setImageBitmap(submitBitmap);
				showNDLogin();
			}
		}
		return false;
	}
	
	
	private void updateLogin(){
		activity.showProgressDialog(activity.getResources().
				getString(R.string.loginprocesstitle));
		// The session id, uin and nickname are read and stored in GlobalCfg.myself even when the
		// platform reports no login. In that case no message is queued and the progress dialog
		// stays open.
		String sessionId3rd = NdCommplatform.getInstance().getSessionId();
		String ndUid=NdCommplatform.getInstance().getLoginUin();
		String ndUname=NdCommplatform.getInstance().getLoginNickName();
		GlobalCfg.myself.usesns="91platform";
		GlobalCfg.myself.snsuid=ndUid;
		GlobalCfg.myself.snspwd=sessionId3rd;
		if (NdCommplatform.getInstance().isLogined()) {
			// proxy is "1" only for connection type 1. ism is "1" followed by GlobalCfg.isPhone,
			// and scrMode joins the screen size, so 480 by 800 gives "480*800". game_pid is always
			// "0".
			String msgs="122&usesns="+GlobalCfg.myself.usesns+"&snsuid="+ndUid+"&snsname="+ndUname+"&snspwd="+sessionId3rd+"&uid="+GlobalCfg.myself.uid+"&pwd="+GlobalCfg.myself.upwd+"&sex="+GlobalCfg.myself.sex+"&imgidx="+GlobalCfg.myself.headImage+"&v="+GlobalCfg.version+"&mv="+GlobalCfg.minor_version+"&ism="+
			"1"+GlobalCfg.isPhone
			+"&m="+GlobalCfg.supportSMS+"&pt="+GlobalCfg.phoneType+"&proxy="+(activity.getConnType()==1?"1":"0")+"&appID="+activity.getResources().getString(R.string.appID)+"&scrMode="+activity.screenW+"*"+activity.screenH
			+"&game_pid="+"0";
			activity.addMessage(msgs);
		}
	}
	
	public void showNDLogin() {
		// Only code 0 continues to updateLogin. Any other code except -12 shows a short toast that
		// includes the code.
		NdCommplatform.getInstance().ndLogin(activity,
				new NdMiscCallbackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code) {
						if (code == 0) {
							updateLogin();
						} else {
							// -12: login cancelled by the user, no message shown
							if (-12 != code) {
								Toast.makeText(activity, "91平台登录失败，错误码：" + code, Toast.LENGTH_SHORT).show();
							}	
						}
					}
				});
	}


	@Override
	public void receiveInput(int buttonType,Object obj) {
		Log.v("receiveInput",obj.toString()+buttonType);
	}

}
