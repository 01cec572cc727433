package com.jallatro.game.ddz;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.game.CL_TextView;
import com.jallatro.game.FaceView;
import com.jallatro.game.GameConfig;
import com.jallatro.game.Game_Chat_Layout;
import com.jallatro.game.Game_PressHead_Layout;
import com.jallatro.game.Game_Public_Layout;
import com.jallatro.game.dzpk.Dzpk_Event;
import com.jallatro.game.dzpk.dzpk_present;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import java.util.Vector;

/**
 * The table view for three seats. Its layout is driven by CurClientState, and the seats are placed
 * relative to myTurn.
 */
public class GameDdzView extends ShowView implements ReceiveInputText {
	
    /**
     * This is static, so every instance shares it. Set_Visibility handles the values -2, 101, 102
     * and -4.
     */
    public static int CurClientState = 0;
    
    AbsoluteLayout absolutelayout;
    AnimationDrawable tg_animation;
    LinearLayout leftcdbg_linearlayout;
    LinearLayout leftrcbg_linearlayout;
    LinearLayout mycdbg_linearlayout;
    LinearLayout rightcdbg_linearlayout;
    LinearLayout rightrcbg_linearlayout;
    ImageView left_jfoc_result;
    ImageView right_jfoc_result;

    
    int presshead_x;
    int presshead_y;
    Bitmap ddz_info_kuang;
    Handler LiuCheng_Handler;
    Handler jieshu_handler;
    ImageView One_IV;
    Handler hj_handler;
    Handler fj_handler;
    Handler JF_OC_handler;
    Handler wait_handler;
    int Up_Count;
    
    Bitmap ddz_card_front;
    Bitmap ddz_info_corn;
    Bitmap ddz_difen_num;
    Bitmap ddz_oc_tips;
    Bitmap ddz_head_flash2;
    Bitmap ddz_dizhu;
    Bitmap dipai3;
    Bitmap difen;
    
    ImageView right_head;
    ImageView left_head;
    ImageView head_IV;    
    ImageView head1_IV;    

    ImageView error_iv;
    TextView right_name;
    TextView left_name;
    LinearLayout linearlayout5;//点击这里即可出牌
    int ll5_px;
    int ll5_py;
    int ll5_mx;
    int ll5_my;
    LinearLayout linearlayout4;
    LinearLayout linearlayout42;
    LinearLayout linearlayout41;
    ImageView face_IV;
    ImageView chat_IV;
    ImageView rs_IV;
    ImageView out_IV;
    ImageView tips_IV;
    ImageView OutCard_V;
    ImageView pass_IV;
    ImageView Two_IV;
    ImageView Three_IV;
    ImageView Nc_IV;
    ImageView dipai_iv1;
    ImageView dipai_iv2;
    ImageView dipai_iv3;
    ImageView setting_IV;
    ImageView back_IV;
    ImageView managed_IV;//托管按钮
    boolean back_flag;
    LinearLayout dipai_linearlayout1;
    LinearLayout dipai_linearlayout2;
    LinearLayout dipai_linearlayout3;

    Bitmap js_cardinhand[] = null;
    /**
     * -1 until a seat is assigned. Pass_OutCard acts only when CurwhosTurn equals this value.
     */
    public static int myTurn = -1;
    public static int CurwhosTurn = -1;
    
    ImageView left_pc;
    ImageView right_pc;
    ImageView my_jfoc_result;
    ImageView my_present;
    ImageView left_present;
    ImageView right_present;
    Bitmap mypc;
    Bitmap rpc;
    Bitmap lpc;
    String seluid = "";
    String seluname = "";
    Vector<CardView> myCards = new Vector<CardView>();
    public Vector<Hand> currTricks = new Vector<Hand>();
    String[] PlayerUserId;

    public int PlayerCount = 3;
    Bitmap[][] head_bmp;
    
    Handler gmp_handler;
    Vector<GameMsgParser> gmp_v;
    Game_Chat_Layout gcl;
    Game_Public_Layout gpl;
    Game_PressHead_Layout gphl;
    AbsoluteLayout mid_absolutelayout;

    private void Init_Inflate() {
        mid_absolutelayout  = (AbsoluteLayout)activity.findViewById(R.id.ddz_game_mid_AbsoluteLayout);
        gpl = new Game_Public_Layout(this,absolutelayout);
        gcl = new Game_Chat_Layout();
        gphl = new Game_PressHead_Layout();
    }

    View.OnClickListener PressButtonOnClickListener;
    View.OnTouchListener PressButtonOnTouchListener;
    View.OnClickListener JiaoFenOnClickListener;
    View.OnTouchListener JiaoFenOnTouchListener;
    View.OnClickListener ChuPaiOnClickListener;
    View.OnTouchListener ChuPaiOnTouchListener;
    View.OnClickListener PressHeadOnClickListener;
    View.OnTouchListener PressHeadOnTouchListener;
    View.OnClickListener MidLayoutOnClickListener;
    View.OnTouchListener MidLayoutOnTouchListener;
    View.OnClickListener JieShuOnClickListener;
    View.OnTouchListener JieShuOnTouchListener;
    private void Init_MidLayout_Bitmap(){
    }
    private void Set_MidLayoutVisibility() {
    }
    private void Init_MidLayout_Locate() {

    }
    private void Set_MidLayoutListener() {
        mid_absolutelayout.setOnClickListener(MidLayoutOnClickListener);
        // 4 is View.INVISIBLE, so the layout keeps its space while hidden. View.GONE would let
        // neighbouring views shift.
        mid_absolutelayout.setVisibility(4);
    }

    private void Set_Listener() {

        back_IV.setOnClickListener(PressButtonOnClickListener);
        back_IV.setOnTouchListener(PressButtonOnTouchListener);
        
        // 设置button
        setting_IV.setOnClickListener(PressButtonOnClickListener);
        setting_IV.setOnTouchListener(PressButtonOnTouchListener);
        
        managed_IV.setOnClickListener(PressButtonOnClickListener);
        managed_IV.setOnTouchListener(PressButtonOnTouchListener);
        
        face_IV.setOnClickListener(PressButtonOnClickListener);
        face_IV.setOnTouchListener(PressButtonOnTouchListener);
        
        chat_IV.setOnClickListener(PressButtonOnClickListener);
        chat_IV.setOnTouchListener(PressButtonOnTouchListener);

        head_IV.setOnClickListener(PressHeadOnClickListener);
        head_IV.setOnTouchListener(PressHeadOnTouchListener);
        
        head1_IV.setOnClickListener(PressHeadOnClickListener);
        head1_IV.setOnTouchListener(PressHeadOnTouchListener);
        
        
        left_head.setOnClickListener(PressHeadOnClickListener);
        left_head.setOnTouchListener(PressHeadOnTouchListener);
        
        
        right_head.setOnClickListener(PressHeadOnClickListener);
        right_head.setOnTouchListener(PressHeadOnTouchListener);
        
        // 叫分按钮
        One_IV.setOnClickListener(JiaoFenOnClickListener);
        One_IV.setOnTouchListener(JiaoFenOnTouchListener);

        Two_IV.setOnClickListener(JiaoFenOnClickListener);
        Two_IV.setOnTouchListener(JiaoFenOnTouchListener);

        Three_IV.setOnClickListener(JiaoFenOnClickListener);
        Three_IV.setOnTouchListener(JiaoFenOnTouchListener);
        
        Nc_IV.setOnClickListener(JiaoFenOnClickListener);
        Nc_IV.setOnTouchListener(JiaoFenOnTouchListener);

        // 出牌按钮
        pass_IV.setOnClickListener(ChuPaiOnClickListener);
        pass_IV.setOnTouchListener(ChuPaiOnTouchListener);
        
        rs_IV.setOnClickListener(ChuPaiOnClickListener);
        rs_IV.setOnTouchListener(ChuPaiOnTouchListener);
        
        tips_IV.setOnClickListener(ChuPaiOnClickListener);
        tips_IV.setOnTouchListener(ChuPaiOnTouchListener);
        
        out_IV.setOnClickListener(ChuPaiOnClickListener);
        out_IV.setOnTouchListener(ChuPaiOnTouchListener);

    }

    private void Set_Visibility() {
        // State -2 resets the table. The bottom cards turn face down and hide, the hand is
        // removed, and the occupied seats show their heads again.
        if (CurClientState == -2) {
            
            AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)my_present.getLayoutParams();
            // Shifting right by one halves the value, which centres the view. For example, screenW
            // 480 and width 100 give x = 190.
            alp.x = ((activity.screenW - alp.width) >>1);
            // The view sits above a bottom margin of screenW / 48, minus half of how much the head
            // flash image exceeds Head_H. For example, screenW 480 gives a 10 px margin.
            alp.y = activity.screenH  - (activity.screenW / 48) - ((ddz_head_flash2.getHeight() - GameConfig.Head_H)>>1) - alp.height;
            my_present.setLayoutParams(alp);
            
            Stop_Lefftime();
            
            dipai_iv1.setBackgroundResource(activity
                    .getImageID(R.raw.ddz_fanpai1));
            dipai_linearlayout1
                    .setBackgroundResource(activity
                            .getImageID(R.raw.ddz_dipai1));
            dipai_linearlayout1.setVisibility(4);
            dipai_iv2.setBackgroundResource(activity
                    .getImageID(R.raw.ddz_fanpai1));
            dipai_linearlayout2
                    .setBackgroundResource(activity
                            .getImageID(R.raw.ddz_dipai2));
            dipai_linearlayout2.setVisibility(4);
            dipai_iv3.setBackgroundResource(activity
                    .getImageID(R.raw.ddz_fanpai1));
            dipai_linearlayout3.setVisibility(4);

            Remove_MyCard();//删除掉牌
            
            leftcdbg_linearlayout.setVisibility(View.GONE);
            rightrcbg_linearlayout.setVisibility(View.GONE);
            
            // Seats are counted relative to myTurn, modulo PlayerCount. With myTurn 2 and 3
            // players, the right seat is 0 and the left seat is 1. A head is shown only when that
            // seat has a user id.
            if (PlayerUserId != null
            		&& PlayerUserId[(myTurn + 1) % PlayerCount] != null) {
                right_head.setVisibility(View.VISIBLE);
                right_name.setVisibility(View.VISIBLE);
            } 
            
            rightcdbg_linearlayout.setVisibility(View.GONE);
            rightrcbg_linearlayout.setVisibility(View.GONE);
            
            if (PlayerUserId != null
            		&& PlayerUserId[(myTurn + 2) % PlayerCount] != null) {
                left_head.setVisibility(View.VISIBLE);
                left_name.setVisibility(View.VISIBLE);
            } 
            
            leftcdbg_linearlayout.setVisibility(View.GONE);
            leftrcbg_linearlayout.setVisibility(View.GONE);
            mycdbg_linearlayout.setVisibility(View.GONE);
            left_pc.setVisibility(View.GONE);
            right_pc.setVisibility(View.GONE);
            OutCard_V.setVisibility(View.GONE);

            linearlayout4.setVisibility(View.GONE);
            
            head1_IV.setVisibility(View.VISIBLE);
         
            dipai_linearlayout1.setVisibility(4);
            dipai_linearlayout2.setVisibility(4);
            dipai_linearlayout3.setVisibility(4);
            
            
            my_jfoc_result.setVisibility(View.GONE);
            left_jfoc_result.setVisibility(View.GONE);
            right_jfoc_result.setVisibility(View.GONE);
        } 
        
        else if (CurClientState == 101) {

            
            AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)my_present.getLayoutParams();
            alp.x = (activity.screenW / 48) + ((ddz_head_flash2.getWidth() - GameConfig.Head_W) >> 1);
            // Card_H * 7 / 6 keeps the view clear of the hand row. With integer division, Card_H
            // 96 gives 112.
            alp.y = activity.screenH - (CardView.Card_H * 7 / 6) - (activity.screenW / 48) - ((ddz_head_flash2.getHeight() - GameConfig.Head_H)>>1) - alp.height;
            my_present.setLayoutParams(alp);
            
            
            dipai_linearlayout1.setVisibility(View.VISIBLE);
            dipai_linearlayout2.setVisibility(View.VISIBLE);
            dipai_linearlayout3.setVisibility(View.VISIBLE);
            head1_IV.setVisibility(View.GONE);
            linearlayout4.setVisibility(View.VISIBLE);
            
            
            head_IV.setVisibility(View.VISIBLE);
            
            linearlayout41.setVisibility(View.VISIBLE);
            linearlayout42.setVisibility(View.GONE);
        }
        else if (CurClientState == 102) {
            
            linearlayout4.setVisibility(View.VISIBLE);
            head_IV.setVisibility(View.VISIBLE);
            rightcdbg_linearlayout.setVisibility(View.GONE);
            leftcdbg_linearlayout.setVisibility(View.GONE); 
            One_IV.setVisibility(View.GONE);
            Two_IV.setVisibility(View.GONE);
            Three_IV.setVisibility(View.GONE);
            Nc_IV.setVisibility(View.GONE);
            linearlayout42.setVisibility(View.GONE);
            head1_IV.setVisibility(View.GONE);
            
            // All four ll5 coordinates are set to -1 before the play area is enabled again.
            ll5_px = -1;
            ll5_py = -1;
            ll5_mx = -1;
            ll5_my = -1;
            linearlayout5.setEnabled(true);
            linearlayout5.setOnClickListener(ChuPaiOnClickListener);
            linearlayout5.setOnTouchListener(ChuPaiOnTouchListener);

            // 为牌动态添加监听器
            Init_CardListener();

        } else if (CurClientState == -4) {

            dipai_linearlayout3.setVisibility(4);
            left_jfoc_result.setVisibility(View.GONE);
            right_jfoc_result.setVisibility(View.GONE);
            my_jfoc_result.setVisibility(View.GONE);
            left_pc.setVisibility(View.GONE);
            right_pc.setVisibility(View.GONE);
            out_IV.setVisibility(View.GONE);
            my_present.setVisibility(View.GONE);
            left_present.setVisibility(View.GONE);
            right_present.setVisibility(View.GONE);
        }
    }
    //给所有手牌添加出牌监听器
    private void Init_CardListener() {
        // Only cards already in myCards get listeners. A card added after this call has no click
        // or touch handling until this runs again.
        for (int i = 0; i < myCards.size(); i++) {
            CardView card = myCards.elementAt(i);
            card.setOnClickListener(ChuPaiOnClickListener);
            card.setOnTouchListener(ChuPaiOnTouchListener);
        }
    }
    
    public void sendChat(String touid, String touname, String msg){
        // The text is added to the local log and also sent to the server.
        String res = "6&uname=" + GlobalCfg.myself.uName + "&text=" + msg + "&fromuid=" + GlobalCfg.myself.uid + "&type=" + 0;
        activity.addMessage(res);
        SendMessage(res);
    }


    public void sendMsg_userInfoHtml(String touid) {
        String msg = "124&guid=" + touid;
        OutputMessage(msg);
        
    }
    
	/**
	 * This only forwards to OutputMessage, so both send paths go through the same call.
	 */
	private void SendMessage(String SendMsg) {
        OutputMessage(SendMsg);
    }
    // 不出：放下已抬起的牌，再提交当前选择
    private void Pass_OutCard() {
        if (CurwhosTurn == myTurn) {

            // With no hand in currTricks, error image 3 is shown and nothing is submitted.
            if (currTricks.size() == 0) {
                Show_Error_Inf(3);
            } else {
                // 恢复准备出牌的牌状态
                for (int i = myCards.size() - 1; i > -1; i--) {
                    CardView card = myCards.elementAt(i);
                    if (card.isPrePareToPassOut) {
                        card.UpState_Changed();
                    }
                    card.Show(absolutelayout);
                }

                // Up_Count goes to zero so that it matches the now-lowered hand.
                Up_Count = 0;
                do_TryChuPai(getSelectedCard());// 验证是否可出牌
            }
        }
    }
    
    
    private void Show_Error_Inf(int index) {
        if (error_iv == null) {
            error_iv = new ImageView(activity);
        }

        
        error_iv.setImageResource(BitmapManager.getResIDByName(
				activity, "ddz_error_bmp" + index));
        error_iv.setVisibility(View.VISIBLE);
        Message msg = new Message();
        msg.what = 8;
        // This must not run after destroy, because destroy sets JF_OC_handler to null. Message 8
        // is posted 2000 ms later on that handler.
        JF_OC_handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void receiveInput(int buttonType, Object obj) {
        
    }

    @Override
    public void Send_Face(FaceView fv) {
        // The face shows at my seat at once, without waiting for the server.
        DoShowFace(fv.index, myTurn, 3);
        // Both touid and fromuid carry my own id, and seluid is cleared again right after the
        // message is built.
        seluid = PlayerUserId[myTurn];
        String msg = "125&touid="+seluid+"&fromuid="+PlayerUserId[myTurn]+"&faceindex="+fv.index;
        gpl.Set_MidVisitity(false);
        seluid = "";
        SendMessage(msg);
    }

    @Override
    public void Send_Chat(CL_TextView cltv, String chat_msg) {
        if (cltv != null) {
            String show = cltv.str;
            String msg = "605&fromuid="+GlobalCfg.myself.uid+
            "&file="+GameConfig.CL_Music[GlobalCfg.myself.sex][cltv.index];
            // A preset line sends two messages: the 605 sound message and then the chat text
            // itself.
            OutputMessage(msg);
            showMessage(show, myTurn, 3);
            sendChat(seluid,seluname,show);
            seluid = "";
            
            
        } else {
            showMessage(chat_msg, myTurn, 3);
            sendChat(seluid,seluname,chat_msg);
            seluid = "";
        } 
    }

    /**
     * 添加好友（type=2）
     */
    public void sendMsg_addFriend() {
        // Type 2 marks a friend request and type 7 (in sendMsg_addBlack) a blacklist request.
        // seluid is cleared afterwards, so the next head action needs a fresh selection.
        String res = "24&type=" + 2 + "&touid=" + seluid + "&fromuid=" + GlobalCfg.myself.uid;
        activity.addMessage(res);
        seluid = "";
        gpl.Set_MidVisitity(false);
    }
    
    /**
     * 加入黑名单（type=7）
     */
    public void sendMsg_addBlack() {
        String res = "24&type=" + 7 + "&touid=" + seluid + "&fromuid=" + GlobalCfg.myself.uid;
        activity.addMessage(res);
        seluid = "";
        gpl.Set_MidVisitity(false);
    }

    @Override
    public void Send_Ay(String ay) {
        String msg = "58&type=" + 2 + "&tuid=" + seluid + "&m="
                + ay;
        activity.addMessage(msg);
        gpl.Set_MidVisitity(false);
    }

    /**
     * 点击头像菜单项的处理
     * 
     * @param index
     *            :1：加好友 2：送礼 3：在头像位置打开 Open_Zay 4：加黑名单
     */
    @Override
    public void Do_Presshead(int index) {
        
        switch (index) {
        case 1:
            sendMsg_addFriend();//添加好友
            break;
        case 2:
            gpl.Set_MidVisitity(false);
            dzpk_present present = new dzpk_present();
            
            gpl.removeAllMiniLayout();
            gpl.Add_MiniLayout(present);
            present.Set_GPL(gpl);
            present.presentEvent=new Dzpk_Event(){
                @Override
                public void doMessage(Message msg) {
                    String money= msg.getData().getString("money");
                    String animfile= msg.getData().getString("animfile");
                    String picfile= msg.getData().getString("picfile");
                    // seluid is read when the gift is confirmed, not when the menu opened.
                    String res="128&fromuid="+PlayerUserId[myTurn]+"&touid="+seluid+"&money="+money+"&animfile="+animfile+"&picfile="+picfile;
                    activity.addMessage(res);
                    gpl.Set_MidVisitity(false);
                    gpl.removeAllMiniLayout();
                    
                }
            };
            //第3、4项为弹出框的宽高，居中显示
			int[] wh = activity.getResources().getIntArray(
					R.array.dzpk_presentRect);
			// wh[2] and wh[3] are the popup's width and height, and the popup is centred on
			// screen.
			present.Set_Position((activity.screenW - wh[2]) >>1,(activity.screenH - wh[3]) >> 1,
					wh[2], wh[3]);
			// The default gift is 100, capped at the player's own money. With 40 coins, the offer
			// becomes 40.
			int money = 100;
			if (GlobalCfg.myself.money < money){
			    money = GlobalCfg.myself.money;//不超过自己的金币数
			}
			
			String say = activity.getResources().getString(R.string.dzpk_say1)
					+ money + activity.getResources().getString(R.string.dzpk_say2);
            present.Set_AoYuan(say ,money);
			gpl.Set_MidVisitity(true);
            present.Show();
            break;
        case 3:
            gpl.Open_Zay(presshead_x,presshead_y);
        	break;
        case 4:
        	sendMsg_addBlack();//添加黑名单
        	break;
        }
    }

    @Override
    public void onPause() {
        // background_mp is null when no music was started, so both pause and resume check it
        // first.
        if(background_mp != null){
            background_mp.pause();
        }
    }
    
    @Override
    public void onResume() {
        if(background_mp != null){
            background_mp.replay();
        }
        
    }
    
    
    boolean isStartMsgThread;
    
    @Override
    public void destroy() {
        Log.v(getClass().getName(),"destroy");
        // Teardown order matters. Flags and timers are stopped first, then the handlers and
        // listeners are dropped, and the bitmaps are recycled last. A recycled bitmap can never be
        // drawn again, so nothing may show this view after destroy.
        isStartMsgThread = false;
        
        back_flag = true;
        Stop_Lefftime();
    	Stop_Music();
        gmp_v.removeAllElements();
        LiuCheng_Handler = null;
        jieshu_handler = null;
        fj_handler = null;
        hj_handler = null;
        wait_handler = null;
        gmp_handler = null;
        JF_OC_handler = null;
        JiaoFenOnTouchListener = null;
        MidLayoutOnClickListener = null;
        JieShuOnTouchListener = null;
        JieShuOnClickListener = null;
        MidLayoutOnTouchListener = null;
        PressHeadOnTouchListener = null;
        PressHeadOnClickListener = null;
        ChuPaiOnTouchListener = null;
        JiaoFenOnClickListener = null;
        PressButtonOnTouchListener = null;
        PressButtonOnClickListener = null;
        ChuPaiOnClickListener = null;
        
        if (mypc != null) {
            mypc.recycle();
        }
        if (rpc != null) {
            rpc.recycle();
        }

        if (lpc != null) {
            lpc.recycle();
        }

        if (js_cardinhand != null) {
            for (int i=0;i<js_cardinhand.length;i++){
                if (js_cardinhand[i] != null)
                    js_cardinhand[i].recycle();
            }
        }
        if (ddz_difen_num != null) {
            ddz_difen_num.recycle();
        }
        if (ddz_head_flash2 != null) {
            ddz_head_flash2.recycle();
        }
        if (ddz_dizhu != null) {
            ddz_dizhu.recycle();
        }
        if (ddz_card_front != null) {
            ddz_card_front.recycle();
        }
        if (ddz_info_corn != null) {
            ddz_info_corn.recycle();
        }
        if (ddz_info_kuang != null) {
            ddz_info_kuang.recycle();
        }
        if (ddz_oc_tips != null) {
            ddz_oc_tips.recycle();
        }
        if (head_bmp != null) {
            for (int i=0;i<head_bmp.length;i++){
                if (head_bmp[i] != null)
                    for (int j=0;j<head_bmp[i].length;j++){
                        if (head_bmp[i][j] != null)
                            head_bmp[i][j].recycle();
                    }
            }
        }
        GlobalCfg.releaseBitmap(dipai3);
        GlobalCfg.releaseBitmap(difen);
        GameConfig.free();
        Destroy();
        // This only requests a collection after the bitmaps have been released.
        System.gc();
    }

	public void hideTrusteeship() {
		// 移除托管动画 还原托管按钮的背景
        if (tg_animation != null) {
            // The animation is marked one-shot and stopped before the reference is dropped. The
            // button then goes back to ddz_button20, which is also the animation's first frame.
            tg_animation.setOneShot(true);
            tg_animation.stop();
        }
        activity.findViewById(R.id.ddz_layout_tg_TV).setVisibility(View.GONE);
        activity.findViewById(R.id.ddz_layout_tg_flag).setVisibility(
                View.GONE);
		// The background drawable is cleared so the hidden flag holds no old image.
		activity.findViewById(R.id.ddz_layout_tg_flag).setBackgroundDrawable(null);
        tg_animation = null;
        managed_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button20));
	}

	public void showTrusteeship() {
        // The text and flag are positioned again on each show, before they become visible.
        initTrusteeship();

        activity.findViewById(R.id.ddz_layout_tg_TV).setVisibility(View.VISIBLE);        
        activity.findViewById(R.id.ddz_layout_tg_flag).setVisibility(
                View.VISIBLE);
        
        // 设置动画
        tg_animation = new AnimationDrawable();
        // There are two frames of 500 ms each, giving a one-second blink. setOneShot(false) below
        // keeps it looping.
        tg_animation.addFrame(activity.getResources().getDrawable(activity.getImageID(R.raw.ddz_button20)), 500);
        tg_animation.addFrame(activity.getResources().getDrawable(activity.getImageID(R.raw.ddz_button21)), 500);
        managed_IV.setBackgroundDrawable(tg_animation);
        tg_animation.setOneShot(false);
        tg_animation.start();		
	}

	private void initTrusteeship() {
        // 初始化托管文字标志
        TextView tg_tv = (TextView) activity.findViewById(R.id.ddz_layout_tg_TV);
        AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) tg_tv
                .getLayoutParams();
        // Only screens exactly 800 px high get the 1.5x text size.
        if (activity.screenH == 800) {
            tg_tv.setTextSize((float) (tg_tv
                    .getTextSize() * 1.5));
        }
        alp.width = GameConfig.Get_TextView_Width(tg_tv);
        alp.height = GameConfig.Get_TextView_Height(tg_tv);
        alp.x = (activity.screenW - alp.width) >> 1;
        // This uses the same clearance as the gift icon, so the text sits just above the hand
        // cards.
        alp.y = activity.screenH - (CardView.Card_H * 7 / 6)
                - (activity.screenW / 48) - alp.height;
        tg_tv.setLayoutParams(alp);

        // 初始化托管标志图
        ImageView tg_flag_iv = (ImageView) activity.findViewById(R.id.ddz_layout_tg_flag);
        AbsoluteLayout.LayoutParams alp1 = (AbsoluteLayout.LayoutParams) tg_flag_iv
                .getLayoutParams();
        alp1.width = DdzConfig.tg_flag_wh[0];
        alp1.height = DdzConfig.tg_flag_wh[1];
        // The flag is pinned to the bottom-right corner using the fixed size from DdzConfig.
        alp1.x = activity.screenW - alp1.width ;
        alp1.y = activity.screenH - alp1.height;
        tg_flag_iv.setImageResource(activity.getImageID(R.raw.ddz_tg_flag));
        tg_flag_iv.setLayoutParams(alp1);
	}

}
