/*
 * A registration form that a 120 message opens and also answers. The sent flag decides how a 120
 * is read. Before OK is released, a 120 only pre-fills name, password and sex. After that, a 120
 * with ok=1 is passed on to GameListView as a 122 login reply, and any other 120 opens an error
 * dialog with its errinfo. Messages with other actions reach ShowView only while this view is the
 * one shown.
 */
package com.jallatro.town;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.XDialog;

/**
 * Registration form, opened by LoginView on the server's 120. The first 120 fills the form; OK
 * sends it as 120, and the 120 that answers it either goes on as a login (ok=1) or shows errinfo.
 */
public class RegView extends ShowView implements View.OnTouchListener{
	EditText regEditTextName,regEditTextPwd;
	RadioButton regRadioButtonMan,regRadioButtonWoman;
	ImageView regImageViewOK,regback;
	Bitmap okBitmap,okclickBitmap,backBitmap,backclickBitmap;
	/**
	 * Set on the first release of OK and never cleared, so every later 120 counts as an answer,
	 * including those after a failed attempt.
	 */
	boolean sent=false;

	public RegView() {
		layoutId=R.layout.reg;
	}

	@Override
	public void init() {
		regEditTextName=(EditText)activity.findViewById(R.id.regEditTextName);
		regEditTextPwd=(EditText)activity.findViewById(R.id.regEditTextPwd);
		regRadioButtonMan=(RadioButton)activity.findViewById(R.id.regRadioButtonMan);
		regRadioButtonWoman=(RadioButton)activity.findViewById(R.id.regRadioButtonWoman);
		regImageViewOK=(ImageView)activity.findViewById(R.id.regImageViewOK);
		regback=(ImageView)activity.findViewById(R.id.regback);
		okBitmap=BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.regimageok));
		okclickBitmap=BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.regimageokclick));
		backBitmap=BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.buttonback));
		backclickBitmap=BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.buttonbackclick));
		regImageViewOK.setImageBitmap(okBitmap);
		regback.setImageBitmap(backBitmap);
		// Both images share this view's onTouch, which tells them apart by identity.
		regImageViewOK.setOnTouchListener(this);
		regback.setOnTouchListener(this);
	}

	@Override
	public void doMessage(GameMsgParser message) {
		if(message==null)
			return;
		// Non-120 messages are dropped while another view is shown, so a hidden form does not act
		// on them.
		if(message.getMgsAction()!=120){
			if(activity.isShowView(this))
				super.doMessage(message);
			return;
		}
		// The success branch rebuilds the reply under a new action. If the 120 reads
		// "120&ok=1&uid=5", GameListView receives "122&ok=1&uid=5", because the first three
		// characters are assumed to be the action.
		if(!sent){
			// the 120 that opened the form: fill in what it carries
			if(!message.getParameter("uname").equals(""))
				regEditTextName.setText(message.getParameter("uname"));
			// An empty parameter leaves what the user has already typed.
			if(!message.getParameter("upwd").equals(""))
				regEditTextPwd.setText(message.getParameter("upwd"));
			if(!message.getParameter("sex").equals("")){
				// Both buttons are set, so exactly one is checked: a sex of 0 picks woman, and any
				// other value picks man.
				regRadioButtonMan.setChecked(message.getParameterInt("sex")!=0);
				regRadioButtonWoman.setChecked(message.getParameterInt("sex")==0);
			}
		}else if(message.getParameterInt("ok")==1){
			// registered: on as a successful login (a 122 ok=1) goes
			activity.showViews("com.jallatro.town.GameListView",new GameMsgParser("122"+message.toString().substring(3)));
		}else{
			// sent stays true here, so the user can correct the form and press OK again to resend.
			XDialog d=new XDialog(activity,null);
			d.setIcon(activity.getImageID(R.raw.dialogerroricon));
			d.setTitle(activity.getResources().getString(R.string.regfail0));
			d.setContent(message.getParameter("errinfo"));
			d.setButton(activity.getImageID(R.raw.buttonback), activity.getImageID(R.raw.buttonbackclick), 2);
			d.show();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true consumes every event, so no click listener is involved. Any ACTION_UP
		// triggers the action, even one after the finger has slid off the image.
		int action=event.getAction();
		if(view==regImageViewOK){
			regImageViewOK.setImageBitmap(action==MotionEvent.ACTION_DOWN?okclickBitmap:okBitmap);
			if(action==MotionEvent.ACTION_UP){
				sent=true;
				// Sex is sent as 1 for man and 0 otherwise, the same values that 301 reads back.
				activity.addMessage("120&uname="+regEditTextName.getText()+"&pwd="+regEditTextPwd.getText()
						+"&sex="+(regRadioButtonMan.isChecked()?1:0)+"&v="+GlobalCfg.version+"&mv="+GlobalCfg.minor_version);
			}
		}else if(view==regback){
			regback.setImageBitmap(action==MotionEvent.ACTION_DOWN?backclickBitmap:backBitmap);
			if(action==MotionEvent.ACTION_UP)
				activity.showViews("com.jallatro.town.LoginView", null);
		}
		return true;
	}

	@Override
	public void destroy() {
		// destroy assumes init has run, since it recycles the bitmaps that init decoded.
		regImageViewOK=null;
		regback=null;
		okBitmap.recycle();
		okclickBitmap.recycle();
		backBitmap.recycle();
		backclickBitmap.recycle();
	}
}
