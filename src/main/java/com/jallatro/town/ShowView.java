package com.jallatro.town;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import com.jallatro.game.CL_TextView;
import com.jallatro.game.FaceView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;
import com.jallatro.u.XMeidaPlayer;

public class ShowView {

	public MainActivity activity;

	public int layoutId;

	public XMeidaPlayer background_mp;
	public XMeidaPlayer sound_mp;

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	public void show() {
	};

	public void init() {
	
	};

	public void onChangeScreen(int newScreenW, int newScreenH) {

	};

	public void Get_Volum() {
		volum = GlobalCfg.Game_Volum;

		// 实例化声音管理类
		if (background_mp == null) {
			background_mp = new XMeidaPlayer(activity);
		}
		if (sound_mp == null) {
			sound_mp = new XMeidaPlayer(activity);
		}
		Set_Volum(volum);
	}

	public void Play_BgSound(String bg_file) {
		final int resID = BitmapManager.getResIDByName(activity, bg_file);
		if (resID > 0) {
			background_mp.playSound(resID, true);
		}

	}

	public float volum;

	public void Set_Volum(float vol) {
		this.volum = vol;
		background_mp.Set_CurrentVolum(vol);
		sound_mp.Set_CurrentVolum(vol);
		GlobalCfg.Set_Volum(vol);
	}

	public static boolean exit_flag = false;

	public void Play_Sound(String sound_file) {
		if (!exit_flag) {
			final int resID = BitmapManager.getResIDByName(activity, sound_file);
			if (resID > 0) {
				sound_mp.playSound(resID, false);
			}
		}
	}

	public void Send_Face(FaceView fv) {

	};

	public void Send_Chat(CL_TextView cltv, String sName) {

	};

	public void Send_Ay(String str) {

	};

	public void Do_Presshead(int uid) {

	};

	public void onPause() {

	};

	public void onResume() {

	};

	public void destroy() {

	};

	public void beforeDestroy() {

	};

	public void Stop_Music() {
		if (background_mp != null) {
			background_mp.stop();
		}
		if (sound_mp != null) {
			sound_mp.stop();
		}
	}

	public Html.ImageGetter imgGetter = new Html.ImageGetter() {
		public Drawable getDrawable(final String source) {
			Drawable drawable = null;
			try {
				final int id = BitmapManager.getResIDByName(activity, source);
				Log.v("imgGetter", "" + id);
				drawable = activity.getResources().getDrawable(activity.getImageID(id));
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			} catch (final Exception ex) {
				drawable = null;
			}
			return drawable;
		}
	};

	public void doMessage(GameMsgParser GMP) {
		if (GMP != null) {
			switch (GMP.getMgsAction()) {
				case 24 :
					doSubmitCommand(GMP);
					break;
				case 27 :
					int ok = GMP.getParameterInt("ok");
					if (ok < 1) {
						Log.v("reconnnnnnn1", "reconnnnnnn...");
						activity.addMessage(GlobalCfg.loginMsg);
					} else {
						Log.v("reconnnnnnn2", "reconnnnnnn...");
						activity.addMessage("25&");
					}
					break;
				case 11 :
					showBbs(GMP);
					break;
				default :
					break;
			}
		}
	}

	public void showErrorDialog(GameMsgParser GMP) {
		String errinfo = GMP.getParameter("errinfo");
		final XDialog aDialog = new XDialog(activity, null);
		aDialog.setIcon(activity.getImageID(R.raw.dialogerroricon));

		aDialog.setTitle(activity.getString(R.string.dialogTitleError));
		if (errinfo.equals("")) {
			aDialog.setContent(activity.getString(R.string.dialogContent));
		} else {
			aDialog.setContent(errinfo);
		}

		aDialog.setButton(activity.getImageID(R.raw.buttonback), activity.getImageID(R.raw.buttonbackclick), 2);
		aDialog.show();
	}

	public void doSubmitCommand(GameMsgParser gmp) {
		int type = gmp.getParameterInt("type");
		String msg = gmp.getParameter("msg");
		int fromuid = gmp.getParameterInt("fromuid");
		if (type == 2 || type == 9 || type == 10) {
			if (type == 2) {
				activity.bbsDialog = new XDialog(activity, new AddFriendSubmit(fromuid));
				activity.bbsDialog.setButton(activity.getImageID(R.raw.buttoncancel), activity.getImageID(R.raw.buttoncancelclick), 1);
				activity.bbsDialog.setButton(activity.getImageID(R.raw.buttonok), activity.getImageID(R.raw.buttonokclick), 0);
			} else {
				activity.bbsDialog = new XDialog(activity, null);
				activity.bbsDialog.setButton(activity.getImageID(R.raw.buttonback), activity.getImageID(R.raw.buttonbackclick), 2);
			}

			activity.bbsDialog.setIcon(activity.getImageID(R.raw.dialogicon));
			activity.bbsDialog.setTitle(activity.getResources().getString(R.string.bbsTitle));
			activity.bbsDialog.setContent(msg);
			activity.bbsDialog.show();
		}
	}

	class AddFriendSubmit implements ReceiveInputText {
		int touid = 0;

		public AddFriendSubmit(int touid) {
			this.touid = touid;
		}

		public void receiveInput(int bType, Object content) {

			String send_hqphone_msg = "24";
			if (bType == 0) {
				send_hqphone_msg += "&type=9";
			} else if (bType == 1) {
				send_hqphone_msg += "&type=10";
			}
			send_hqphone_msg += "&touid=" + touid;
			activity.addMessage(send_hqphone_msg);
		}

	}

	public void showBbs(GameMsgParser gmp) {
		String msg = gmp.getParameter("msg");
		String memo = gmp.getParameter("memo");
		if (msg.equals(""))
			msg = memo;
		final String contentOfSms = gmp.getParameter("c");// 短信内容
		final String phonenoOfSms = gmp.getParameter("n");// 短信号码

		if (contentOfSms.equals("") || phonenoOfSms.equals("")) {
			// 公告窗口
			if (!msg.equals("")) {
				if (activity.bbsDialog == null) {
					activity.bbsDialog = new XDialog(activity, null);
					activity.bbsDialog.setIcon(activity.getImageID(R.raw.dialogicon));
				}
				activity.bbsDialog.setTitle(activity.getResources().getString(R.string.bbsTitle));
				activity.bbsDialog.setContent(msg);
				activity.bbsDialog.setButton(activity.getImageID(R.raw.buttonok), activity.getImageID(R.raw.buttonokclick), 0);
				activity.bbsDialog.show();
			}
		} else {
			// 发送短信窗口
			if (msg.equals(memo))
				msg = activity.getResources().getString(R.string.bbsTitle);
			activity.bbsDialog = new XDialog(activity, new ReceiveInputText() {
				public void receiveInput(int bType, Object content) {
					if (bType == 0) {
						GlobalCfg.sendSms(phonenoOfSms, contentOfSms, activity);
					}
					activity.bbsDialog = null;
				}
			});
			activity.bbsDialog.setIcon(activity.getImageID(R.raw.dialogicon));
			activity.bbsDialog.setTitle(msg);
			activity.bbsDialog.setContent(memo);
			activity.bbsDialog.setButton(activity.getImageID(R.raw.buttonok), activity.getImageID(R.raw.buttonokclick), 0);
			activity.bbsDialog.setButton(activity.getImageID(R.raw.buttonback), activity.getImageID(R.raw.buttonbackclick), 1);
			activity.bbsDialog.show();
		}

	}
}
