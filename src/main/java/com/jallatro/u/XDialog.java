/*
 * Wraps an Android Dialog built from the memodialog layout into a message or text-input box with
 * image buttons, sizing each region by hand before showing it. The constructor fixes the maximum
 * width and height from the screen. setTitle, setContent and setButton each store a region height,
 * and show adds them up, clamps the total to the maximum and applies it to the layout. setTitle
 * and setContent read the icon and text size at call time, so setIcon and setTextSize must come
 * before them. A button press swaps in its pressed image, then onClick reports the button and any
 * typed text to the ReceiveInputText callback and dismisses the dialog.
 */
package com.jallatro.u;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallatro.town.MainActivity;
import com.jallatro.town.ndplatform.R;

/**
 * The dialog control
 * This dialog support two type;
 * 1:Memo, when click a button, and return some message;
 * The valueSet must be in orders;
 * 1):create a new Dialog.
 * XDialog xd = new XDialog(MainActivity, ReceiveInputText. )
 * 2):Set the dlgType = TypMemo
 * xd.setDialogType(int dialogType)
 * 3):Set the title.
 * xd.setTitle
 * 4):Set the message(memo).
 * xd.setContent
 * 5):Set the buttons(must set)
 * xd.setButton
 * 6):Show the dialog
 * xd.show()
 * 
 * 2:Input, when click a button, and return a input string message;
 * The valueSet must be in orders;
 * 1):create a new Dialog.
 * XDialog xd = new XDialog(MainActivity, ReceiveInputText. )
 * 2):Set the dlgType = TypeInput(must be set).
 * xd.setDialogType(int dialogType)
 * 3):Set the title.
 * xd.setTitle
 * 4):Set the message(memo).
 * xd.setContent
 * 5):Set the buttons
 * xd.setButton
 * 6):Show the dialog
 * xd.show()
 * 
 *
 */
public class XDialog implements View.OnClickListener,View.OnTouchListener {
	public final static int OkButton=0;
	public final static int CancelButton=1;
	public final static int BackButton=2;
	public static  int DialogTypeMemo=0;
	public static  int DialogTypeInput=1;
	/**所在Activity*/
	private MainActivity activity;
	private Dialog d;
	private Window window;
	private LinearLayout dialogLayout,titleLayout,buttonLayout;
	private ScrollView contentLayout;
	private LinearLayout inputLayout;
	
	private TextView titleView,memoView;
	private ImageView icon;
	/**Buttons*/
	private ImageView ok,cancel,back;
	/**Buttons图像*/
	private Bitmap okBitmap,okClickBitmap,cancelBitmap,cancelClickBitmap,backBitmap,backClickBitmap;
	/**
	 * Receives the button result; when null, clicks only dismiss the dialog.
	 */
	ReceiveInputText receive;
	private String title="",memo="";
	/**Dialog最大的宽度.*/
	private int dialogMaxWidth=300;
	/**Dialog最大的高度.*/
	private int dialogMaxHeight=400;
	/**Title的高度.*/
	private int titleHeight=0;
	/**Content的高度.*/
	private int contentHeight=0;
	/**Button的高度.*/
	private int buttonHeight=0;
	private float textSize=0;
	/**
	 * Compared against DialogTypeInput in show and onClick; any other value behaves as a memo.
	 */
	private int dialogType=0;
	public XDialog(MainActivity activity,ReceiveInputText _receive){
		this.activity=activity;
		this.receive=_receive;
		d = new Dialog(activity);
		window = d.getWindow();
		// Must precede setContentView, since Android rejects window feature requests after content
		// is added.
		window.requestFeature(android.view.Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.memodialog);
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int  height= activity.getWindowManager().getDefaultDisplay().getHeight();
		// Half the screen width, or three quarters on screens 480 px wide or less; with integer
		// division 480 gives 480/8*6 = 360 and 1280 gives 640.
		this.dialogMaxWidth = width/2;
		if(width<=480){
			this.dialogMaxWidth = width/8*6;
		}
		// Leaves a tenth of the height free: 800 gives 720.
		this.dialogMaxHeight=(height)-(height)/10;
		this.dialogLayout=(LinearLayout)this.window.findViewById(R.id.memolinearlayoutdialog0);
		// Width is applied now; the height is set only in show.
		this.dialogLayout.getLayoutParams().width=this.dialogMaxWidth;
		this.titleLayout =(LinearLayout)this.window.findViewById(R.id.memolinearlayoutdialog1);
		this.buttonLayout =(LinearLayout)this.window.findViewById(R.id.memolinearlayoutdialogbutton);
		this.contentLayout = (ScrollView)window.findViewById(R.id.memodialogScroolView);
		this.inputLayout =(LinearLayout)this.window.findViewById(R.id.memodialogInputLinearLayout);
		
		this.titleView=(TextView)this.window.findViewById(R.id.memolinearlayoutTextView01);
		this.memoView=(TextView)this.window.findViewById(R.id.memodialogcontentTextView);
		// This is in pixels, which is why the later setTextSize calls pass unit 0
		// (TypedValue.COMPLEX_UNIT_PX).
		this.textSize= memoView.getTextSize();
	}
	
	/**
	 * @param layoutId
	 * 自定义layout
	 */
	public void setLayout(int layoutId){
		// View fields found in the constructor keep pointing at the views of the first layout.
		d.setContentView(layoutId);
	}
	
	/**
	 * 得到Dialog对象
	 * @return
	 */
	public Dialog getDialog(){
		return d;
	}
	
	public float getDefaulTextSize(){
		return textSize;
	}
	
	/**
	 * @param textSize
	 * 修改字体大小
	 * 字体的大小会影响Dialog的高度；
	 */
	public void setTextSize(float textSize){
		// Only affects later setTitle, setContent and show calls; text already sized is not
		// updated.
		this.textSize=textSize;
	}
	
	/**
	 * @param dialogType
	 * 设置Dialog的类型
	 * DialogTypeMemo：并不会对输入的信息进行返回
	 * DialogTypeInput：可以对输入的信息进行返回
	 */
	public void setDialogType(int dialogType){
		this.dialogType=dialogType;
	}
	
	/**
	 * @param resId
	 * 设置标题图标
	 * 设置图标时,标题区域会被图像大小确定;
	 */
	public void setIcon(int resId){
		// The icon drawable must be a BitmapDrawable, since setTitle casts it to read its height.
		this.icon =(ImageView)window.findViewById(R.id.memolinearlayoutImageView01);
		this.icon.setImageBitmap(BitmapManager.CreateBitmap(this.activity,resId));
		
	}
	
	/**
	 * @param title
	 * 设置标题
	 */
	public void setTitle(String title){
		this.title=title;
		this.titleView.setText(title);
/**以下是计算标题的高度，如果icon==null，取字高的两倍，作为标题高度计算值；如果icon有图像，取图像高度的1.5倍；
 */
		if(this.icon!=null){
			// A 40 px icon gives a title height of 60; without an icon, 20 px text gives 40.
			int h=((BitmapDrawable)this.icon.getDrawable()).getBitmap().getHeight();
			this.titleHeight=(int)(h*1.5);
		}else
			this.titleHeight=(int)(this.textSize*2);
		Log.v("titleHeight",this.titleHeight+"");
		
	}
	
	/**
	 * @param memo
	 * 设置对话框内容
	 */
	public void setContent(String memo){
		this.memo=memo;
		this.memoView.setTextSize(0, this.textSize);
		this.memoView.setText(memo);
		
		Paint p2=new Paint();
		p2.setTextSize(this.textSize);
		// Measures the text as one line, ignoring line breaks, and estimates wrapped rows from
		// that width. With textSize 20 and a max width of 360, 900 px of text gives trueRow 2, row
		// 6 and height 120. Text narrower than 360 gives trueRow 0, forced to -1, so row 3 and
		// height 60.
		float w=p2.measureText(memo);
		int trueRow=(int)(w/this.dialogMaxWidth);
		if(trueRow==0)trueRow=-1;
		int row=(trueRow+4);
		this.contentHeight=(int)(this.textSize*row);
		Log.v("contentHeight",w+","+row+","+this.textSize+","+this.contentHeight);
	}
	
	/**
	 * @param resId
	 * @param resClickId
	 * @param buttonType
	 * 设置按钮的图像，用户可以自定义图像；
	 */
	public void setButton(int resId,int resClickId,int buttonType){
		// Button images load only on the first call per type; later calls reuse them even with
		// other resource ids.
		if(buttonType==BackButton){
			this.back=(ImageView)window.findViewById(R.id.memobackImageView01);
			this.back.setOnClickListener(this);
			this.back.setOnTouchListener(this);
			if(this.backBitmap==null){
				this.backBitmap=BitmapManager.CreateBitmap(activity,resId);
				this.backClickBitmap=BitmapManager.CreateBitmap(activity,resClickId);
			}
			this.back.setImageBitmap(backBitmap);
			int h=backBitmap.getHeight();
			// Each call sets buttonHeight from the button just set, so the last button configured
			// decides the row height.
			this.buttonHeight=h*2;
		}
		if(buttonType==CancelButton){
			this.cancel=(ImageView)window.findViewById(R.id.memocancelImageView01);
			this.cancel.setOnClickListener(this);
			this.cancel.setOnTouchListener(this);
			if(this.cancelBitmap==null){
				this.cancelBitmap=BitmapManager.CreateBitmap(activity,resId);
				this.cancelClickBitmap=BitmapManager.CreateBitmap(activity,resClickId);
			}
			this.cancel.setImageBitmap(cancelBitmap);
			int h=cancelBitmap.getHeight();
			this.buttonHeight=h*2;
		}
		if(buttonType==OkButton){
			this.ok=(ImageView)window.findViewById(R.id.memookImageView01);
			this.ok.setOnClickListener(this);
			this.ok.setOnTouchListener(this);
			if(this.okBitmap==null){
				this.okBitmap=BitmapManager.CreateBitmap(activity,resId);
				this.okClickBitmap=BitmapManager.CreateBitmap(activity,resClickId);
			}
			this.ok.setImageBitmap(okBitmap);
			int h=okBitmap.getHeight();
			this.buttonHeight=h*2;
		}
		Log.v("buttonHeight",this.buttonHeight+"");
	}
	
	/**
	 * 显示dialog；
	 */
	public void show(){
		// If title, content and buttons fit under the maximum, the dialog takes their sum.
		// Otherwise it takes the maximum and the content area shrinks to the remainder, scrolling
		// inside its ScrollView.
		if(this.dialogMaxHeight>this.titleHeight+this.contentHeight+this.buttonHeight){
			this.dialogLayout.getLayoutParams().height=this.titleHeight+this.contentHeight+this.buttonHeight;
		}else{
			this.dialogLayout.getLayoutParams().height=this.dialogMaxHeight;
			this.contentHeight=this.dialogMaxHeight-this.titleHeight-this.buttonHeight;
		}
		this.titleLayout.getLayoutParams().height=this.titleHeight;
		this.contentLayout.getLayoutParams().height=this.contentHeight;
		this.buttonLayout.getLayoutParams().height=this.buttonHeight;
		if(this.dialogType==DialogTypeInput){
			this.inputLayout.setVisibility(View.VISIBLE);
			Log.v("inputLayout",this.inputLayout.getHeight()+"");
			ViewGroup.LayoutParams temp=this.dialogLayout.getLayoutParams();
			// Four text lines are added for the input field after the clamp above, so an input
			// dialog can exceed dialogMaxHeight.
			temp.height= (int)(temp.height+this.textSize*4);
		}else{
			this.inputLayout.setVisibility(View.GONE);
		}
		if(this.titleView!=null){
			// Title text is drawn at 1.5 times the body size, in pixels.
			this.titleView.setTextSize(0,(float)(this.textSize*1.5));
		}
		d.show();
	}
	
	
	@Override
	public void onClick(View view) {
		String returnS="";
		// Only the OK button of an input dialog returns text; every other click returns an empty
		// string.
		if(this.dialogType==DialogTypeInput&&view==this.ok){
			returnS=((EditText)this.window.findViewById(R.id.memodialogInputTextView)).getText().toString();
		}
		// Defaults to OkButton, so a click from the OK view, which neither test below matches,
		// reports 0.
		int buttonType=0;
		if(view==this.back){
			buttonType=XDialog.BackButton;
		}else if(view==this.cancel){
			buttonType=XDialog.CancelButton;
		}
		// The callback runs before dismiss, so it still sees the dialog open.
		if(this.receive!=null)this.receive.receiveInput(buttonType, returnS);
		d.dismiss();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action=event.getAction();
		// Shows the pressed image on touch down and restores the normal one on touch up.
		if(action==MotionEvent.ACTION_DOWN){
			if(this.back==v){
				this.back.setImageBitmap(this.backClickBitmap);
			}else if(this.cancel==v){
				this.cancel.setImageBitmap(this.cancelClickBitmap);
			}else if(this.ok==v){
				this.ok.setImageBitmap(this.okClickBitmap);
			}
		}else if(action==MotionEvent.ACTION_UP){
			if(this.back==v){
				this.back.setImageBitmap(this.backBitmap);
			}else if(this.cancel==v){
				this.cancel.setImageBitmap(this.cancelBitmap);
			}else if(this.ok==v){
				this.ok.setImageBitmap(this.okBitmap);
			}
		}
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}
	
	public void close(){
		d.dismiss();
	}

}
