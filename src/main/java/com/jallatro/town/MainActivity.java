/*
 * Runs the game's single activity: it sets up a fullscreen window that keeps the screen on, starts
 * an SMS receiver and a NetWorkManager, builds ViewCtrl and ConnHandler, and then opens the login
 * view. Outgoing text goes through addMessage, which throttles repeats and passes each accepted
 * message to the Connection once setConn has supplied one. Incoming messages reach doMessage,
 * which shows error dialogs for exceptions or dropped links and sends everything else to viewCtrl.
 * OLD_SCREEN_OFF_TIMEOUT holds the system timeout saved at start, and -2 there means there is
 * nothing to restore. getImageID picks a resource variant that matches the screen size.
 */
package com.jallatro.town;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jallatro.conn.ConnHandler;
import com.jallatro.conn.Connection;
import com.jallatro.conn.ConnectionProcessor;
import com.jallatro.conn.NetWorkManager;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;

public class MainActivity extends Activity implements ConnectionProcessor {

	public ViewCtrl viewCtrl;
	public int screenW = 0;
	public int screenH = 0;
	public ConnHandler handler;
	Connection conn;// 连接通道
	ProgressDialog mpDialog;// 进度条窗体

	private String sendMessage = "";
	private Long sendMessageTimes = 0l;

	XDialog bbsDialog;//论坛小窗口
	public SetVolumeView setVolumeView;

	// 启动该类的对象的时候将进行初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态条
		// start屏幕常亮
		try {
			// Saves the system timeout so onPause or onDestroy can write it back; if the setting
			// is missing, the field keeps -2 and no restore happens later.
			OLD_SCREEN_OFF_TIMEOUT = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// Changes a system-wide setting, not just this window; it stays changed until onPause or
		// onDestroy writes the saved value back.
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 常亮
		// end屏幕常亮
		screenW = getWindowManager().getDefaultDisplay().getWidth();
		screenH = getWindowManager().getDefaultDisplay().getHeight();
		super.onCreate(savedInstanceState);

		// The receiver gets this activity and is registered for incoming SMS broadcasts.
		SMSReceiver  sr=new SMSReceiver(this);
        IntentFilter filter=new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(sr, filter);
        
        
        NetWorkManager  netWorkManager = new NetWorkManager(this);
        netWorkManager.start();
        
		// viewCtrl and handler must exist before init(), which opens LoginView through viewCtrl,
		// and before any connection is attached in setConn.
		viewCtrl = new ViewCtrl(this);
		handler = new ConnHandler(this);

		GlobalCfg.init(this);
		init();
	}

	/*
	 * 检测手机网络设置
	 * */
	public Handler checkNetWorkHandler = new Handler(){
		// Each message first closes any open progress dialog, so at most one is shown: what 1
		// shows the network-check title, 2 the network-settings title, and any other value just
		// closes the dialog.
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			closeProgressDialog();
			switch (what) {
			case 1:
				showProgressDialog("检查网络...");
				break;
			case 2:
				showProgressDialog("网络设置...");
				break;
				default:
					break;
			}	
		};
	};
	
	public void showProgressDialog(String title) {
		// The existing dialog is reused if it is set; its Cancel button runs closeProgressDialog,
		// which clears the field so the next call builds a new dialog.
		if (mpDialog == null) {
			mpDialog = new ProgressDialog(MainActivity.this);
		}
		mpDialog.setTitle(title);
		mpDialog.setMessage(getResources().getString(R.string.loginprocessmsg));
		mpDialog.setCancelable(true);
		mpDialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				closeProgressDialog();
			}
		});
		mpDialog.show();
	}

	public void closeProgressDialog() {
		Log.v("mainactivity", "closeProgressDialog");
		if (mpDialog != null && mpDialog.isShowing()) {
			mpDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later showProgressDialog always
		// creates a new one.
		mpDialog = null;
	}
  
	/*
	 * 显示论坛提示小窗口
	 * */
	public void showBbs(GameMsgParser message){
		viewCtrl.currentView.showBbs(message);
	}
	
	// 显示游戏的其它界面
	public int showViews(String viewName, GameMsgParser message) {
		return viewCtrl.showView(viewName, message);
	}

	// 判断是否指定的界面
	public boolean isShowView(ShowView view) {
		return viewCtrl.isShowView(view);
	}

	public void init() {
		viewCtrl.showView("com.jallatro.town.LoginView", null);
	}

	/**
	 * -2 means no saved timeout; it differs from the -1 that onCreate writes into the setting.
	 */
	int OLD_SCREEN_OFF_TIMEOUT = -2;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("test", newConfig.orientation + "");
		super.onConfigurationChanged(newConfig);
		screenW = getWindowManager().getDefaultDisplay().getWidth();
		screenH = getWindowManager().getDefaultDisplay().getHeight();
		// Keeps screenW as the longer side: a reported 480x800 becomes screenW 800 and screenH 480
		// before viewCtrl is told.
		if(screenH > screenW){
			int t = screenW;
			screenW = screenH;
			screenH = t;
		}
		viewCtrl.onChangeScreen(screenW, screenH);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Integer.MIN_VALUE equals AudioManager.USE_DEFAULT_STREAM_TYPE, so while paused the
		// volume keys control the default stream; onResume switches them back to music.
		setVolumeControlStream(Integer.MIN_VALUE);
		
		if(viewCtrl != null && viewCtrl.currentView != null)
			viewCtrl.currentView.onPause();
		// 游戏进入暂停状态
		GlobalCfg.isPause = true;
		// Restores the saved timeout once and resets the field to -2, so onDestroy will not write
		// it again.
		if (OLD_SCREEN_OFF_TIMEOUT != -2) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
					OLD_SCREEN_OFF_TIMEOUT);
			OLD_SCREEN_OFF_TIMEOUT = -2;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("keyCode", keyCode + "");
		// Back asks for confirmation: button 0 closes the connection and finishes the activity,
		// while button 1 only dismisses the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			XDialog dialog = new XDialog(this, new ReceiveInputText() {

				@Override
				public void receiveInput(int buttonType, Object obj) {
					if (buttonType == 0) {
						closeConn();
						finish();
					}
				}
			});
			dialog.setIcon(this.getImageID(R.raw.dialogerroricon));
			dialog.setTextSize((float) (dialog.getDefaulTextSize() * 1.5));
			dialog.setTitle(getResources().getString(R.string.closeTitle));
			dialog.setContent(getResources().getString(R.string.closeContent));
			dialog.setButton(getImageID(R.raw.buttoncancel),
					getImageID(R.raw.buttoncancelclick), 1);
			dialog.setButton(getImageID(R.raw.buttonok),
					getImageID(R.raw.buttonokclick), 0);
			dialog.show();
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN  ) {
			// The volume view is created on the first volume key press, starting from
			// GlobalCfg.Game_Volum, and each press then steps it down or up.
			if (setVolumeView == null) {
				setVolumeView = onCreateSetVolumeProgressDialog();
				setVolumeView.setVolume(GlobalCfg.Game_Volum);
			}
			if (setVolumeView != null) {
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
					
					setVolumeView.subVolume();
				else
					setVolumeView.addVolume();
			}
		}

		// Returns true for every key, so no key, including back and volume, reaches the default
		// Activity handling.
		return true;
	}

	@Override
	protected void onResume() {
		Log.v("zzzzzzzzzzz", "onResume");
		super.onResume();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		GlobalCfg.isPause = false;
		if (viewCtrl != null && viewCtrl.currentView != null)
			viewCtrl.currentView.onResume();
	}

	// 在程序退出后运行
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes the timeout back only if onPause has not already done so.
		if (OLD_SCREEN_OFF_TIMEOUT != -2) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, OLD_SCREEN_OFF_TIMEOUT);
			OLD_SCREEN_OFF_TIMEOUT = -2;
		}
		ShowView.exit_flag = true;
		// Ends the whole process after ShowView.exit_flag is set.
		System.exit(0);
	}

	// 获得连接通道
	public void setConn(Connection conn) {
		// A null connection means connecting failed, so only the progress dialog is closed.
		// Otherwise the connection is stored, sendMessage (the last message addMessage accepted)
		// is queued, and handler is attached as its listener.
		if (conn == null) {
			closeProgressDialog();
		} else {
			this.conn = conn;
			// 添加发送消息
			conn.addMessage(sendMessage);
			// 绑定监听消息
			conn.addListener(handler);
		}
	}

	/*
	 * 添加发送消息，间隔时间同一个数据不能小于200毫秒
	 */
	public void addMessage(String msg) {
		Log.v("addmessage", msg);
		// 发送消息
		Long nowTimes = System.currentTimeMillis();
		// A message passes if its text differs from the last one, or if it repeats after at least
		// 200 ms. For example, "A" at 1000 ms passes, "A" at 1150 ms is dropped (150 < 200), and
		// "A" at 1200 ms passes.
		if (!sendMessage.equals(msg)
				|| (nowTimes - sendMessageTimes >= 200 && sendMessageTimes
						.longValue() != 0)) {
			sendMessageTimes = nowTimes;
			sendMessage = msg;
			// Without a connection, Connection.getInstance is called and the accepted text stays
			// in sendMessage, so setConn can queue it when the connection arrives; the second
			// check sends directly only if conn is already set.
			if (conn == null) {
				// 连接建立后通过 setConn 设置
				Connection.getInstance(this);
				Log.v("connection", "true");
			}
			if (conn != null) {
				conn.addMessage(msg);
				Log.v("conn.stopThread=", conn.stopThread + "");
			}
		} else {
			Log.v("error", "数据发送太快");
		}
	}

	// 处理监听消息
	@Override
	public void doMessage(Message message) {
		Bundle bundle = message.getData();
		String connectionMsg = bundle.getString("connection");
		String exception = bundle.getString("exception");
		Log.v("connection", connectionMsg + "");
		// 处理有异常出现后解决的方式
		if (exception != null && !exception.equals("")) {
			XDialog d = new XDialog(this, new ReceiveInputText() {

				@Override
				public void receiveInput(int buttonType, Object obj) {
					showViews("com.jallatro.town.LoginView", null);
				}

			});
			d.setIcon(this.getImageID(R.raw.dialogerroricon));
			d.setTitle("程序异常！");
			d.setContent(exception);
			d.setButton(this.getImageID(R.raw.buttonok),
					this.getImageID(R.raw.buttonokclick), 0);
			d.show();
		}
		// 系统错误信息，一般是连接断开了，需要重新登录游戏，返回主界面
		else if (connectionMsg != null && connectionMsg.equals("0")) {
			closeProgressDialog();
			// 打开登录界面，显示服务断开提示
			XDialog d = new XDialog(this, new ReceiveInputText() {

				@Override
				public void receiveInput(int buttonType, Object obj) {
					showViews("com.jallatro.town.LoginView", null);
				}

			});
			d.setIcon(this.getImageID(R.raw.dialogerroricon));
			d.setTitle("错误！");
			String conncontent = bundle.getString("connection_content");
			if (conncontent == null)
				conncontent = "联网失败，请检查!";
			d.setContent(conncontent);
			d.setButton(getImageID(R.raw.buttonok),
					getImageID(R.raw.buttonokclick), 0);
			d.show();
			closeConn();
		} else {
			// 结果交给对应的启动界面
			viewCtrl.doMessage(message);
		}
	}

	/*
	 * 关闭连接
	 */
	public void closeConn() {
		Log.v("closeConn", "........................");
		if (conn != null) {
			// After the thread stops, conn is cleared, so the getConn* methods return their
			// defaults and addMessage asks Connection.getInstance again.
			conn.stopThread();
			conn = null;
		}
	}

	/**
	 * With no connection the getters return 0 for the port, "" for the IP and -1 for the type.
	 */
	public int getConnPort() {
		return conn == null ? 0 : conn.getDstPort();
	}

	public String getConnIP() {
		return conn == null ? "" : conn.getDstName();
	}

	public int getConnType() {
		return conn == null ? -1 : conn.connType;
	}

	public SetVolumeView onCreateSetVolumeProgressDialog() {
		SetVolumeView setVolume = new SetVolumeView(this);
		return setVolume;
	}

	public int getImageID(int rid) {
		// getResourceName gives the full "package:type/entry" name, which getIdentifier below
		// accepts without a separate type or package.
		String rname = getResources().getResourceName(rid);
		int result = rid;
		boolean notFound = false;
		// 1, 0 and -1 are the portrait, landscape and unspecified orientation constants.
		int orienType = this.getRequestedOrientation();
		// On large screens the "1280" variant is tried: portrait with width 800 or more, landscape
		// with width 1280 or more, or unspecified with both sides 800 or more.
		if ((orienType == 1 && screenW >= 800)
				|| (orienType == 0 && screenW >= 1280)
				|| (orienType == -1 && (screenW >= 800 && screenH >= 800))) {
			result = this.getResources().getIdentifier(rname + "1280", null,
					null);
		} else if ((orienType == 1 && screenW > 320)
				|| (orienType == 0 && screenW > 480)
				|| (orienType == -1 && (screenW >= 480 && screenH >= 480))) {
			// On mid-size screens "320" and everything after it is cut from the name to get the
			// base resource. For example, landscape with width 800 turns "buttonok320" into
			// "buttonok"; a name without "320" keeps rid.
			if (rname.indexOf("320") > -1) {
				rname = rname.substring(0, rname.indexOf("320"));
				result = this.getResources().getIdentifier(rname, null, null);
			} else
				notFound = true;
		} else {
			// On small screens the "320" variant is used unless the name already contains "320".
			if (rname.indexOf("320") > -1) {
				result = rid;
			} else {
				result = this.getResources().getIdentifier(rname + "320", null,
						null);

			}
		}
		// getIdentifier returns 0 when the name does not exist, so any failed lookup falls back to
		// the resource that was passed in.
		if (result == 0 || notFound) {
			result = rid;
		}
		return result;
	}
}
