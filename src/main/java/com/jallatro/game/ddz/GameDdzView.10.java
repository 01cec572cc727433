package com.jallatro.game.ddz;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jallatro.game.GameConfig;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;

public class GameDdzView extends ShowView implements ReceiveInputText{
	ImageView Nc_IV;
	ImageView One_IV;
	ImageView Three_IV;
	ImageView Two_IV;
	AbsoluteLayout absolutelayout;
	ImageView back_IV;
	ImageView chat_IV;
	AnimationDrawable chat_animation;
	Bitmap ddz_dizhu;
	Bitmap ddz_head_flash2;
	ImageView dipai_iv1;
	ImageView dipai_iv2;
	ImageView dipai_iv3;
	LinearLayout dipai_linearlayout1;
	LinearLayout dipai_linearlayout2;
	LinearLayout dipai_linearlayout3;
	ImageView error_iv;
	ImageView face_IV;
	ImageView head1_IV;
	ImageView head_IV;
	ImageView left_cd0;
	ImageView left_cd1;
	ImageView left_head;
	ImageView left_jfoc_result;
	TextView left_name;
	ImageView left_pc;
	ImageView left_present;
	ImageView left_rc0;
	ImageView left_rc1;
	ImageView left_rcbg;
	LinearLayout leftcdbg_linearlayout;
	LinearLayout linearlayout1;
	LinearLayout linearlayout2;
	LinearLayout linearlayout4;
	LinearLayout linearlayout41;
	LinearLayout linearlayout42;
	LinearLayout linearlayout5;
	ImageView managed_IV;
	ImageView my_cd0;
	ImageView my_cd1;
	ImageView my_jfoc_result;
	LinearLayout mycdbg_linearlayout;
	ImageView out_IV;
	ImageView pass_IV;
	ImageView right_cd0;
	ImageView right_cd1;
	ImageView right_head;
	ImageView right_jfoc_result;
	TextView right_name;
	ImageView right_pc;
	ImageView right_present;
	ImageView right_rc0;
	ImageView right_rc1;
	ImageView right_rcbg;
	LinearLayout rightcdbg_linearlayout;
	ImageView rs_IV;
	ImageView setting_IV;
	ImageView tips_IV;
	Handler JF_OC_handler;
	
	/**
	 * Lays out the screen in pixels from the screen size, DdzConfig sizes and bitmap sizes. All
	 * view fields, ddz_head_flash2, ddz_dizhu and JF_OC_handler must be set before this runs. Each
	 * view's parent must match the LayoutParams type it is cast to, or a ClassCastException is
	 * thrown.
	 */
	private void Init_Size_Locate()
	{
		error_iv=new ImageView(activity);
		absolutelayout.addView(error_iv);
	   	AbsoluteLayout.LayoutParams alp=(AbsoluteLayout.LayoutParams)error_iv.getLayoutParams();
    	alp.width=DdzConfig.error_bmp_wh[0];
    	alp.height=DdzConfig.error_bmp_wh[1];
    	// Centers the error image. For example, screenW 800 and width 200 give x 300. It starts
    	// out GONE.
    	alp.x=(activity.screenW-alp.width)>>1;
    	alp.y=(activity.screenH-alp.height)>>1;
    	error_iv.setLayoutParams(alp);
    	error_iv.setVisibility(View.GONE);
		Resources resources=activity.getResources();
		int w=0,h1=0,h2=0,h3=0,h5; 
		// h5 is the bottom area's height: one and a sixth card heights plus a 1/48-screen margin.
		// my_jfoc_result and Set_OutLine repeat this expression, so change them together.
		h5=CardView.Card_H*7/6+activity.screenW/48;
		
		//返回、设置、托管按钮
		w+=DdzConfig.button_wh[0]<<1;
		// w adds up six button widths here plus the three dipai widths below. leftmargin then
		// centers that total; for example, screenW 800 and w 560 give 120.
		w+=DdzConfig.button_wh[0]<<1;
		w+=DdzConfig.button_wh[0]<<1;
		LinearLayout.LayoutParams llp=(LinearLayout.LayoutParams)back_IV.getLayoutParams();
		llp.width=DdzConfig.button_wh[0];
		llp.height=DdzConfig.button_wh[1];
		back_IV.setLayoutParams(llp);
		back_IV.setImageResource(activity.getImageID(R.raw.ddz_button00));	

		llp=(LinearLayout.LayoutParams)setting_IV.getLayoutParams();
		llp.width=DdzConfig.button_wh[0];
		llp.height=DdzConfig.button_wh[1];
		setting_IV.setLayoutParams(llp);
		setting_IV.setImageResource(activity.getImageID(R.raw.ddz_button10));
		
		llp=(LinearLayout.LayoutParams)managed_IV.getLayoutParams();
		llp.width=DdzConfig.button_wh[0];
		llp.height=DdzConfig.button_wh[1];
		managed_IV.setLayoutParams(llp);
		
		// The message is queued on JF_OC_handler and handled later, not while this method runs.
		Message msg=new Message();
		msg.what=3;
		JF_OC_handler.sendMessage(msg);
		
		//顶部底牌区
		w+=DdzConfig.dipai_w[0]+DdzConfig.dipai_w[1]+DdzConfig.dipai_w[2];
		llp=(LinearLayout.LayoutParams)dipai_linearlayout1.getLayoutParams();
		llp.width=DdzConfig.dipai_w[0];
		llp.height=DdzConfig.dipai_h;
		dipai_linearlayout1.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)dipai_iv1.getLayoutParams();
		llp.width=CardView.Card_W>>1;
		llp.height=CardView.Card_H>>1;
		dipai_iv1.setLayoutParams(llp);
		dipai_iv1.setBackgroundDrawable(resources.getDrawable(activity.getImageID(R.raw.ddz_fanpai1)));
		llp=(LinearLayout.LayoutParams)dipai_iv2.getLayoutParams();
		llp.width=CardView.Card_W>>1;
		llp.height=CardView.Card_H>>1;
		dipai_iv2.setLayoutParams(llp);
		dipai_iv2.setBackgroundDrawable(resources.getDrawable(activity.getImageID(R.raw.ddz_fanpai1)));
		llp=(LinearLayout.LayoutParams)dipai_iv3.getLayoutParams();
		llp.width=CardView.Card_W>>1;
		llp.height=CardView.Card_H>>1;
		dipai_iv3.setLayoutParams(llp);
		dipai_iv3.setBackgroundDrawable(resources.getDrawable(activity.getImageID(R.raw.ddz_fanpai1)));
		
		llp=(LinearLayout.LayoutParams)dipai_linearlayout2.getLayoutParams();
		llp.width=DdzConfig.dipai_w[1];
		llp.height=DdzConfig.dipai_h;
		dipai_linearlayout2.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)dipai_linearlayout3.getLayoutParams();
		llp.width=DdzConfig.dipai_w[2];
		llp.height=DdzConfig.dipai_h;
		dipai_linearlayout3.setLayoutParams(llp);
		h1=DdzConfig.dipai_h;
		llp=(LinearLayout.LayoutParams)face_IV.getLayoutParams();
		// These edits change face_IV's params object in place and take effect when
		// face_IV.setLayoutParams is called further down.
		llp.width=DdzConfig.button_wh[0];
		llp.height=DdzConfig.button_wh[1];
		face_IV.setImageResource(activity.getImageID(R.raw.ddz_button30));
		chat_animation=new AnimationDrawable();
		
		llp=(LinearLayout.LayoutParams)chat_IV.getLayoutParams();
		llp.width=DdzConfig.button_wh[0];
		llp.height=DdzConfig.button_wh[1];
		chat_IV.setLayoutParams(llp);
		chat_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button40));
		int  leftmargin=(activity.screenW-w)>>1;
		AbsoluteLayout.LayoutParams alp0=(AbsoluteLayout.LayoutParams)linearlayout1.getLayoutParams();
		alp0.height=h1;
		linearlayout1.setLayoutParams(alp0);
		// h2 starts at linearlayout2's top. The bottom-area height and linearlayout2's height are
		// added to it below.
		h2=(h1+DdzConfig.button_wh[1])>>1;
		
		llp=(LinearLayout.LayoutParams)dipai_linearlayout1.getLayoutParams();
		llp.leftMargin=leftmargin;
		dipai_linearlayout1.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)face_IV.getLayoutParams();
		llp.leftMargin=leftmargin+DdzConfig.button_wh[0];
		face_IV.setLayoutParams(llp);
		
		//底部区域
		alp0=(AbsoluteLayout.LayoutParams)linearlayout5.getLayoutParams();
		alp0.height=h5;
		h2+=h5;
		alp0.y=activity.screenH-h5;
		linearlayout5.setLayoutParams(alp0);
		
		int headImage=GlobalCfg.myself.headImage;
		llp=(LinearLayout.LayoutParams)head1_IV.getLayoutParams();
		llp.width=ddz_head_flash2.getWidth();
		llp.height=ddz_head_flash2.getHeight();
		head1_IV.setLayoutParams(llp);
		// GlobalCfg.myself.headImage must be a valid index into headDrawable, and that entry must
		// be a BitmapDrawable, or this throws. head_IV copies this bitmap later, so this step must
		// come first.
		head1_IV.setImageBitmap(((BitmapDrawable)GlobalCfg.headDrawable[GlobalCfg.myself.headImage]).getBitmap());
		
		leftcdbg_linearlayout.setBackgroundResource(activity.getImageID(R.raw.cd_bg));
		llp=(LinearLayout.LayoutParams)leftcdbg_linearlayout.getLayoutParams();
		llp.width=DdzConfig.cdbg_wh[0];
		llp.height=DdzConfig.cdbg_wh[1];
		leftcdbg_linearlayout.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)left_cd0.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		left_cd0.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)left_cd1.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		left_cd1.setLayoutParams(llp);
		
		rightcdbg_linearlayout.setBackgroundResource(activity.getImageID(R.raw.cd_bg));
		llp=(LinearLayout.LayoutParams)rightcdbg_linearlayout.getLayoutParams();
		llp.width=DdzConfig.cdbg_wh[0];
		llp.height=DdzConfig.cdbg_wh[1];
		rightcdbg_linearlayout.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_cd0.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		right_cd0.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_cd1.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		right_cd1.setLayoutParams(llp);
		
		left_name.setSingleLine();
		llp=(LinearLayout.LayoutParams)left_name.getLayoutParams();
		llp.leftMargin=activity.screenW/96;
		llp.width=activity.screenW/48+ddz_head_flash2.getWidth();
		left_name.setLayoutParams(llp);
		left_rcbg.setImageResource(activity.getImageID(R.raw.ddz_rc_cardbg));
		llp=(LinearLayout.LayoutParams)left_rcbg.getLayoutParams();
		llp.width=DdzConfig.rcflag_wh[0];
		llp.height=DdzConfig.rcflag_wh[1];
		llp.leftMargin=activity.screenW/48;
		left_rcbg.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)left_rc0.getLayoutParams();
		llp.width=DdzConfig.rcnum_wh[0];
		llp.height=DdzConfig.rcnum_wh[1];
		left_rc0.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)left_rc1.getLayoutParams();
		llp.width=DdzConfig.rcnum_wh[0];
		llp.height=DdzConfig.rcnum_wh[1];
		left_rc1.setLayoutParams(llp);
		
		right_rcbg.setImageResource(activity.getImageID(R.raw.ddz_rc_cardbg));
		llp=(LinearLayout.LayoutParams)right_rcbg.getLayoutParams();
		llp.width=DdzConfig.rcflag_wh[0];
		llp.height=DdzConfig.rcflag_wh[1];
		llp.rightMargin=activity.screenW/48;
		right_rcbg.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_rc0.getLayoutParams();
		llp.width=DdzConfig.rcnum_wh[0];
		llp.height=DdzConfig.rcnum_wh[1];
		right_rc0.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_rc1.getLayoutParams();
		llp.width=DdzConfig.rcnum_wh[0];
		llp.height=DdzConfig.rcnum_wh[1];
		right_rc1.setLayoutParams(llp);
		
		
		right_name.setSingleLine();
		llp=(LinearLayout.LayoutParams)right_name.getLayoutParams();
		llp.rightMargin=activity.screenW/96;
		llp.width=activity.screenW/96+ddz_head_flash2.getWidth();
		right_name.setLayoutParams(llp);
		
	
		int name_h=GameConfig.Get_TextView_Height(left_name);
		int rc_h=DdzConfig.rcflag_wh[1];
		alp0=(AbsoluteLayout.LayoutParams)linearlayout2.getLayoutParams();
		// This is the same value as h2's starting point, so h2 tracks this layout's top.
		alp0.y=(h1+DdzConfig.button_wh[1])>>1;
		alp0.height=ddz_head_flash2.getHeight()+name_h+rc_h;
		h2+=alp0.height;
		linearlayout2.setLayoutParams(alp0);
		
		alp0=(AbsoluteLayout.LayoutParams)left_present.getLayoutParams();
		alp0.x=(activity.screenW/48+((ddz_head_flash2.getWidth()-GameConfig.Head_W)>>1));
		// Puts the present's bottom on the bottom edge of a Head_H head centered in the flash
		// frame: top + (flash height + Head_H)/2 - own height. x lines it up with the head's left
		// edge.
		alp0.y=((h1+DdzConfig.button_wh[1])>>1)+((ddz_head_flash2.getHeight()+GameConfig.Head_H)>>1)-alp0.height;
		left_present.setLayoutParams(alp0);
		
		alp0=(AbsoluteLayout.LayoutParams)right_present.getLayoutParams();
		// This mirrors the left side, so the right edge lines up with the right head's right edge.
		alp0.x=(activity.screenW-activity.screenW/48-((ddz_head_flash2.getWidth()-GameConfig.Head_W)>>1)-alp0.width);
		alp0.y=((h1+DdzConfig.button_wh[1])>>1)+((ddz_head_flash2.getHeight()+GameConfig.Head_H)>>1)-alp0.height;
		right_present.setLayoutParams(alp0);
		
		llp=(LinearLayout.LayoutParams)left_pc.getLayoutParams();
		// For example, h1 60 and button height 40 give a margin of 15.
		llp.topMargin=3*(h1-DdzConfig.button_wh[1])/4;
		left_pc.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_pc.getLayoutParams();
		llp.topMargin=3*(h1-DdzConfig.button_wh[1])/4;
		right_pc.setLayoutParams(llp);
		
		
		
		llp=(LinearLayout.LayoutParams)left_head.getLayoutParams();
		llp.leftMargin=activity.screenW/48;
		left_head.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_head.getLayoutParams();
		llp.rightMargin=activity.screenW/48;
		right_head.setLayoutParams(llp);
		
		my_jfoc_result = new ImageView(activity);
		absolutelayout.addView(my_jfoc_result);
		// These params are edited in place without setLayoutParams. They apply at the layout pass
		// that addView has already requested.
		alp=(AbsoluteLayout.LayoutParams) my_jfoc_result.getLayoutParams();
		alp.x=activity.screenW/48+ddz_dizhu.getWidth()+DdzConfig.jf_oc_inf_wh[0]*1/5;
		// This equals screenH - h5 - dizhu height - 3/4 of its own height, so the image sits above
		// the bottom area with part of it overlapping the dizhu row.
		alp.y=activity.screenH-activity.screenW/48-CardView.Card_H*7/6-ddz_dizhu.getHeight()-DdzConfig.jf_oc_inf_wh[1]*3/4;
		alp.width=DdzConfig.jf_oc_inf_wh[0];
    	alp.height=DdzConfig.jf_oc_inf_wh[1];
		
		right_jfoc_result = new ImageView(activity);
		absolutelayout.addView(right_jfoc_result);
		AbsoluteLayout.LayoutParams alp2=(AbsoluteLayout.LayoutParams) right_jfoc_result.getLayoutParams();
		// This mirrors left_jfoc_result: the right edge ends at screenW - screenW/48 - dizhu width
		// - a fifth of its own width.
		alp2.x=activity.screenW-activity.screenW/48-ddz_dizhu.getWidth()-DdzConfig.jf_oc_inf_wh[0]*6/5;
		alp2.y=((h1+DdzConfig.button_wh[1])>>1)+ddz_dizhu.getHeight()-DdzConfig.jf_oc_inf_wh[1]*3/4;
		alp2.width=DdzConfig.jf_oc_inf_wh[0];
    	alp2.height=DdzConfig.jf_oc_inf_wh[1];
    	
		left_jfoc_result = new ImageView(activity);
		absolutelayout.addView(left_jfoc_result);
		alp2=(AbsoluteLayout.LayoutParams) left_jfoc_result.getLayoutParams();
		alp2.x=activity.screenW/48+ddz_dizhu.getWidth()+DdzConfig.jf_oc_inf_wh[0]*1/5;
		alp2.y=((h1+DdzConfig.button_wh[1])>>1)+ddz_dizhu.getHeight()-DdzConfig.jf_oc_inf_wh[1]*3/4;
		alp2.width=DdzConfig.jf_oc_inf_wh[0];
    	alp2.height=DdzConfig.jf_oc_inf_wh[1];
		
    	// This relies on head1_IV's bitmap having been set above. Without it, getBitmap has
    	// nothing to return.
    	BitmapDrawable bd1=(BitmapDrawable)head1_IV.getDrawable();
		Bitmap bt1=bd1.getBitmap();
		head_IV.setImageBitmap(bt1);
		
		mycdbg_linearlayout.setBackgroundResource(activity.getImageID(R.raw.cd_bg));
		llp=(LinearLayout.LayoutParams)mycdbg_linearlayout.getLayoutParams();
		llp.width=DdzConfig.cdbg_wh[0];
		llp.height=DdzConfig.cdbg_wh[1];
		mycdbg_linearlayout.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)my_cd0.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		my_cd0.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)my_cd1.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		// From here on, leftmargin is reused as the bottom-left margin.
		leftmargin=activity.screenW/48;
		my_cd1.setLayoutParams(llp);

	    // h3 is linearlayout41's width: margin, head frame and card-count box. linearlayout42 gets
	    // the rest of the screen width.
	    h3=leftmargin+ddz_head_flash2.getWidth()+DdzConfig.cdbg_wh[0];
		llp=(LinearLayout.LayoutParams)linearlayout41.getLayoutParams();
		llp.width=h3;
		linearlayout41.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)head_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		head_IV.setLayoutParams(llp);//頭像在左邊
		
		
		llp=(LinearLayout.LayoutParams)linearlayout42.getLayoutParams();
		llp.width=activity.screenW-h3;
		linearlayout42.setLayoutParams(llp);
		h3=activity.screenW-h3;
		// This spaces four buttons with five equal gaps; for example, 600 remaining and 120-wide
		// buttons give 24. The value goes negative if four buttons don't fit. Both four-button
		// groups use it, so all eight shown together would overflow the row.
		leftmargin=(h3-DdzConfig.jf_oc_button_wh[0]*4)/5;
	
		
		llp=(LinearLayout.LayoutParams)One_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		One_IV.setLayoutParams(llp);	
		llp=(LinearLayout.LayoutParams)Two_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		Two_IV.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)Three_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		Three_IV.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)Nc_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		Nc_IV.setLayoutParams(llp);
		
		llp=(LinearLayout.LayoutParams)pass_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		pass_IV.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)rs_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		rs_IV.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)tips_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		tips_IV.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)out_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		out_IV.setLayoutParams(llp);
		
		alp0=(AbsoluteLayout.LayoutParams)linearlayout4.getLayoutParams();
		alp0.x=0;
		// h2 - h5 is linearlayout2's bottom. With a height of screenH - h2, linearlayout4 ends at
		// screenH - h5, the top of linearlayout5. For example, top 200, screenH 480 and h5 130
		// give a height of 150.
		alp0.y=h2-h5;
		alp0.height=activity.screenH-h2;
		linearlayout4.setLayoutParams(alp0);
		
		// This argument equals screenH - h5, the top of the bottom area.
		CardView.Set_OutLine(activity.screenH - CardView.Card_H*7/6-activity.screenW/48);
		
	}
	
	
	

}
