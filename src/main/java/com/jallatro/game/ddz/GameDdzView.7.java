package com.jallatro.game.ddz;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.jallatro.game.GameConfig;
import com.jallatro.game.Game_PressHead_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;
import java.util.Vector;

public class GameDdzView extends ShowView implements ReceiveInputText{
	public static int JiaoPaiMaxDelay = 30;
	public static int ChuPaiMaxDelay = 45;
	public static int myTurn = -1;
	public static int CurwhosTurn = -1;
	
	static boolean isTrusteeship = false;
	
	public static int CurClientState;
	Game_PressHead_Layout gphl;
	Vector<CardView> Move_Card;
	Vector<Vector<CardView>> myChu = new Vector<Vector<CardView>>();
	public Vector<Hand> currTricks = new Vector<Hand>();
	public Vector<CardView> currDiPaiList = new Vector<CardView>();
	
	boolean waitPlayOut = false;
	public int lefttime = 0;
	int lastLeftTime = lefttime;
	String seluid = "";
	String seluname = "";
	
	boolean any_exit;
	Vector<CardView> myCards = new Vector<CardView>();
	
	public int[] CardsCountInHand=new int[3];
	
	public int PlayerCount = 3;
	
	GameMsgParser Current_GMP;
	
	public int ZhuangJia_Idx = -1;
	public int FirstSite =-1;
	int JiaoFenValueIdx = 0;
	int JiaoFen_FromIdx =0;
	int JiaoFenMultiple = 0;
	int JiaoFenPlayerIdx;
	boolean[] playerIsCut;
	Handler LiuCheng_Handler;
	Handler JF_OC_handler;
	Handler wait_handler;

	String[] PlayerUserName;
	String[] PlayerUserId;
	byte[] PlayerVipImageIndex;
	int[] PlayerHeadIdxList;
	int[] PlayerSex;
	boolean[] PlayerIsStart;
	boolean[] PlayerCurShow;
	ImageView pass_IV;
	int iCurPlayerCount = 0;

	AbsoluteLayout absolutelayout;
	LinearLayout dipai_linearlayout1;
	LinearLayout dipai_linearlayout2;
	LinearLayout dipai_linearlayout3;
	ImageView left_present;
	ImageView right_present;
	ImageView my_present;
	
    ImageView ddz_jieshu;
	
	
	private boolean Operate_ChuPai(GameMsgParser Current_GMP){
		this.myChu.removeAllElements();
		// The countdown stays stopped at -1 until a following branch or a later turn sets it
		// again.
		lastLeftTime = lefttime = -1;
		boolean outA = false;
		int idx;
		idx = Integer.parseInt(Current_GMP.getParameter("idx"));
		String s = Current_GMP.getParameter("cards");
		Vector v = SplitIntoVector(s, ';');
		Hand curHand = new Hand(activity, v, true);
		if ( (idx) == myTurn) {
			// The server echoed our own play, so the wait begun in playOut is over.
			waitPlayOut = false;
			currTricks.addElement(curHand);
			CardsCountInHand[myTurn]-=curHand.size();
			boolean tempB = false;
			for(int i = 0;i < myCards.size();i++){
				CardView tempCV = (CardView)myCards.elementAt(i);
				if(tempCV.getName()==null||tempCV.getName().equals("")){
					tempB = true;
					break;
				}
			}
			int mcc = 0;
			if(this.Move_Card != null){
				mcc = this.Move_Card.size();
			}
			// Cards in Move_Card still count as held, so a hand is only out of sync when held plus
			// moving cards differ from the server count, or when some card has no name.
			if(myCards.size() + mcc != CardsCountInHand[myTurn] || tempB){
				// local hand disagrees with the count from the server
				this.OutputMessage(9 + 16 + "&");
			}
			
		}else if(idx != myTurn){
			currTricks.addElement(curHand);
			CardsCountInHand[idx]-=curHand.size();
			Show_PlayerCardCountInHand(idx);
		}
		
		// Own plays are not drawn here because playOut already drew them before sending.
		if (idx != myTurn) {
			Show_OutCard(curHand,idx);
		}

		boolean ok = "1".equals(Current_GMP.getParameter("isTrackEnd"))
		||"1".equals(Current_GMP.getParameter("isStageEnd"));
		
		if (ok == true) {
			Message msg = null;
			msg = new Message();
			int showT = 0;
			int waitT = 0;
			// Stage end wins when both flags are set: message 3 after 2000 ms, otherwise message 2
			// after 1500 ms, with the wait message 100 ms after it.
			boolean stageEnd = "1".equals(Current_GMP.getParameter("isStageEnd"));
			if(stageEnd) {
				msg.what = 3;
				showT = 2000;
				waitT = 2000;
			} else if ("1".equals(Current_GMP.getParameter("isTrackEnd"))){
				msg.what = 2;
				showT = 1500;
				waitT = 1600;
			}

			// Kept in the field while the delayed flow message is pending.
			this.Current_GMP = Current_GMP;
			LiuCheng_Handler.sendMessageDelayed(msg,showT);
			
			// the stage is over: leave trusteeship
			if(stageEnd && isTrusteeship == true){
				isTrusteeship = false;
				Message msg1 = new Message();
				msg1.what = 3;
				this.JF_OC_handler.sendMessage(msg1);
			}
			
			this.wait_handler.sendEmptyMessageDelayed(0, waitT);

			outA = true;
		} else {
			this.CurwhosTurn = getNextPlayer(idx);

			if (myTurn != CurwhosTurn) {
				if (this.pass_IV.getVisibility() == View.VISIBLE) {
					this.Operate_Chupai_Choice(0);
				}
			}
			// The next player gets the full play time, e.g. 45 seconds.
			this.lastLeftTime = this.lefttime = ChuPaiMaxDelay;
			this.Set_Cd_Pc_visibility();
			this.Show_MyChoice();
			this.wait_handler.sendEmptyMessageDelayed(0, 1500);
			outA = true;
		}
		return outA;
	}
	
	private boolean Operate_Verify(GameMsgParser Current_GMP){
		this.FirstSite = Current_GMP.getParameterInt("FirstSite");
		this.ZhuangJia_Idx = Current_GMP.getParameterInt("ZhuangJia_Idx",-1);
		this.CurClientState = Current_GMP.getParameterInt("CurClientState");
		this.CurwhosTurn = Current_GMP.getParameterInt("CurwhosTurn");
		int CurwhosTurnUseTime = Current_GMP.getParameterInt("CurwhosTurnUseTime");
		// Parsed directly, so a missing or non-numeric value throws here, unlike the
		// getParameterInt reads.
		this.ChuPaiMaxDelay = Integer.parseInt(Current_GMP.getParameter("ChuPaiMaxDelay"));
		
		String DiPaiList = Current_GMP.getParameter("DiPaiList");
		this.JiaoFenMultiple = Current_GMP.getParameterInt("BeiShu");
		// The multiple is never below 1.
		if(this.JiaoFenMultiple < 1){
			this.JiaoFenMultiple = 1;
		}
		int i=0;
		// The bottom cards are only rebuilt when the list holds a ';' after its first character;
		// otherwise the previous list stays. Exactly three names are read.
		if (DiPaiList != null&&DiPaiList.indexOf(';')>0) {
			this.currDiPaiList.removeAllElements();
			String[] PaiNameList = new String[3];
			SplitIntoArray(DiPaiList,PaiNameList,3);
			for (i=0;i<3;i++) {
				CardView aCard = new CardView(activity);
				aCard.Set_Name(PaiNameList[i]);
				this.currDiPaiList.addElement(aCard);
			}
		}
		
		// Remaining time is the phase limit minus time already used, e.g. 45 - 10 = 35. It can go
		// below zero if the used time exceeds the limit.
		if (this.CurClientState == 101) {
			this.lastLeftTime=this.lefttime = JiaoPaiMaxDelay - CurwhosTurnUseTime;
		} else {
			this.Start_DiPai_At();
			this.dipai_linearlayout1.setVisibility(0);
			this.dipai_linearlayout2.setVisibility(0);
			this.dipai_linearlayout3.setVisibility(0);
			this.lastLeftTime=this.lefttime = ChuPaiMaxDelay - CurwhosTurnUseTime;
		}

		
		JiaoFenPlayerIdx = Current_GMP.getParameterInt("JiaoFenPlayerIdx");
		JiaoFenValueIdx = Current_GMP.getParameterInt("JiaoFenValueIdx");
		
		if (this.CurClientState == 102) {
			
			this.Show_DiPai();
		}
		
		this.myTurn = Current_GMP.getParameterInt("myTurn");
		
		Show_PlayerHead();
		
		if(this.CurClientState == 102){
			Show_ZhuangJia();
		}
		
		// Exactly icount names are read from myCards into a fresh hand.
		int icount = Current_GMP.getParameterInt("myCardsCount");
		this.Hide_MyCard();
		this.Remove_MyCard();
		String[] strList = new String[icount];
		SplitIntoArray(Current_GMP.getParameter("myCards"), strList, icount);
		for (i = 0; i < strList.length; i++) {
			CardView aCard = new CardView(activity);
			aCard.Set_Name(strList[i]);
			this.insertCard(this.myCards, aCard);
		}
		this.Init_Card_Locate();

		this.Hide_Card_Front();
		this.Show_MyCard(false);

		strList= null;
		// Tricks are split by ',' and the cards of each trick by ';'.
		currTricks.removeAllElements();
		if (Current_GMP.getParameterInt("currTricksCount") > 0) {
			Vector vvv = SplitIntoVector(
					Current_GMP.getParameter("currTricks"), ',');
			Hand h;
			Vector vhand;
			for (i = 0; i < vvv.size(); i++) {
				vhand = SplitIntoVector( (String) vvv.elementAt(i), ';');
				h = new Hand(activity, vhand, true);
				this.currTricks.addElement(h);
			}
			Show_CurrTricks();
		}

		this.Set_Visibility();

		this.Set_Cd_Pc_visibility();
		this.Show_MyChoice();
		
		// Counts come as CardsCountInHand0, CardsCountInHand1 and CardsCountInHand2, one per seat.
		for (i = 0; i < CardsCountInHand.length; i++) {
			CardsCountInHand[i]=Current_GMP.getParameterInt("CardsCountInHand"+i);
			Show_PlayerCardCountInHand(i);
		}

		// State -4 only moves to -2 when the end view exists.
		if(this.CurClientState == -4&&this.ddz_jieshu != null){
			this.CurClientState=-2;
			this.Set_Visibility();
			this.SendMessage(String.valueOf(14));
		}
		
		this.wait_handler.sendEmptyMessage(1500);
		return true;
	}
	
	private boolean Operate_UpdatePlayerList(GameMsgParser Current_GMP){
		this.CurwhosTurn = 0;
		// Overridden below by the seat whose uid matches our own.
		this.myTurn = Current_GMP.getParameterInt("idx");
		int i=0;
		this.iCurPlayerCount = 0;
		this.iCurPlayerCount = Current_GMP.getParameterInt("icount");
		this.GetScoreInfo(Current_GMP);
		for (i = 0; i < this.PlayerCount; i++) {
			if(this.PlayerHeadIdxList == null){
				this.PlayerHeadIdxList = new int[this.PlayerCount];
			}
			this.PlayerHeadIdxList[i] = Current_GMP.getParameterInt("img" + i, -1);

			if(this.PlayerIsStart == null){
				this.PlayerIsStart = new boolean[this.PlayerCount];
			}
			// An empty value means not started. Any value other than "0" means started.
			if ("".equals(Current_GMP.getParameter("start" + i))) {
				this.PlayerIsStart[i] = false;
			} else {
				this.PlayerIsStart[i] = (!"0".equals(Current_GMP.getParameter("start" + i)));
			}
			if (PlayerUserName == null) {
				this.PlayerUserName = new String[this.PlayerCount];
			}
			this.PlayerUserName[i] = Current_GMP.getParameter("uname" + i);
			if (this.PlayerUserId == null) {
				this.PlayerUserId = new String[this.PlayerCount];
			}
			this.PlayerUserId[i] = Current_GMP.getParameter("uid" + i);
			if (this.PlayerUserId[i].equals(GlobalCfg.myself.uid)) {
				this.myTurn = i;
			}
			if (this.PlayerVipImageIndex == null) {
				this.PlayerVipImageIndex = new byte[PlayerCount];
			}
			this.PlayerVipImageIndex[i] = (byte) Current_GMP.getParameterInt("v" + i);

			if (this.PlayerSex == null) {
				this.PlayerSex = new int[PlayerCount];
			}
			this.PlayerSex[i] = Current_GMP.getParameterInt("usex" + i);

			// A player is shown exactly when started.
			if (this.PlayerIsStart != null) {
				if (this.PlayerCurShow == null) {
					this.PlayerCurShow = new boolean[this.PlayerCount];
				}
				if (this.PlayerIsStart[i] == true) {
					this.PlayerCurShow[i] = true;
				} else {
					this.PlayerCurShow[i] = false;
				}

			}
		}
		
		// "1" marks someone leaving and moves the table to state -2.
		if (Current_GMP.getParameter("opqfg").equals("1")) {
			any_exit = true;
			this.CurClientState = -2;
			this.Set_Visibility();
		}else if(Current_GMP.getParameter("opqfg").equals("2")){
		    	this.Set_Visibility();
		}
		
		this.Show_PlayerHead();
		return false;
	}
	
	private boolean Operate_ChatMessage(GameMsgParser Current_GMP){
		String str = "";
		str = Current_GMP.getParameter("text");
		String fromUid = Current_GMP.getParameter("fromuid");
		// Our own chat is not shown again. A matching seat shows the text there.
		if (!fromUid.equals( PlayerUserId[myTurn])) {			
			boolean flag = false;
			for (int i=0;i<PlayerCount;i++) {
				if (PlayerUserId[i]!=null&&PlayerUserId[i].equals(fromUid)) {
					showMessage(str, i, 3);
					flag = true;
				}
			}
			// sender is not at this table
			if(!flag)
				doChat(Current_GMP);
		}
		return false;
	}
	private boolean Operate_FaceMessage(GameMsgParser Current_GMP){
		String toUid = Current_GMP.getParameter("fromuid");
		int face_index = Current_GMP.getParameterInt("faceindex");
		// A face shows at the sender's seat, never at our own.
		if (!toUid.equals( PlayerUserId[myTurn])) {			
			for (int i=0;i<PlayerCount;i++) {
				if (PlayerUserId[i]!=null&&PlayerUserId[i].equals(toUid)) {
					if (i!=myTurn) {
						DoShowFace(face_index, i, 3);	
						return false;
					}
				}
			}
		}
		return false;
	}
	
	private boolean Operate_UserInfoHtml(GameMsgParser Current_GMP){
		String uid = Current_GMP.getParameter("guid");
		// Replies for any uid other than the selected one are ignored.
		if(uid.equals(seluid)){
			seluname = Current_GMP.getParameter("guname");
			gphl.Show_UserInfo(Current_GMP);
		}
		return false;
	}
	
	private void showDialog(String title,String cont,int showUp,int okId,int cancleId,int iconId){
		XDialog d = new XDialog(activity, this);
		d.setIcon(iconId);
		d.setTitle(title);
		d.setContent(cont);
		d.setButton(showUp, okId, cancleId);
		d.show();
	}
	
	public void playPresentAnim(final int resid,final int fromPos,final int toPos){
		// head positions: self at the bottom, next player on the right, the one after on the left
		int fromx = 0,fromy = 0;
		int tox = 0,toy = 0;
		if(fromPos == myTurn){
			if(CurClientState == -2){
				// Margin is screenW/48, e.g. 10 px on a 480 px screen. In state -2 our head is
				// centred. Otherwise it sits above the hand, raised by 7/6 of a card height.
				fromx = (this.activity.screenW - GameConfig.Head_W) >> 1;
				fromy = this.activity.screenH - this.activity.screenW/48 - GameConfig.Head_H;
			}else{
				fromx = this.activity.screenW/48;
				fromy = this.activity.screenH - CardView.Card_H * 7/6 - this.activity.screenW/48 - GameConfig.Head_H;
			}
		}else if(fromPos == (myTurn + 1)%this.PlayerCount){
			fromx = this.activity.screenW - this.activity.screenW/48 - GameConfig.Head_W;
			fromy = (DdzConfig.dipai_h + DdzConfig.button_wh[1]) >> 1;
		}else if(fromPos == (myTurn + 2)%this.PlayerCount){
			fromx = this.activity.screenW/48;
			fromy = (DdzConfig.dipai_h + DdzConfig.button_wh[1]) >> 1;
		}else{
			return ;
		}
		if(toPos == myTurn){
			if(CurClientState == -2){
				tox = (this.activity.screenW - GameConfig.Head_W) >> 1;
				toy = this.activity.screenH - this.activity.screenW/48 - GameConfig.Head_H;
			}else{
				tox = this.activity.screenW/48;
				toy = this.activity.screenH - CardView.Card_H *7/6- this.activity.screenW/48 - GameConfig.Head_H;
			}
		}else if(toPos == (myTurn + 1)%this.PlayerCount){
			tox = this.activity.screenW - this.activity.screenW/48 - GameConfig.Head_W;
			toy = (DdzConfig.dipai_h + DdzConfig.button_wh[1]) >> 1;
		}else if(toPos == (myTurn + 2)%this.PlayerCount){
			tox = this.activity.screenW/48;
			toy = (DdzConfig.dipai_h + DdzConfig.button_wh[1]) >> 1;
		}else{
			return ;
		}
		
		ImageView present_iv = new ImageView(activity);
		AbsoluteLayout.LayoutParams al=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, fromx, fromy);
		// view id derived from the current time, kept non-negative
		int k = (int)System.currentTimeMillis();
		// The cast to int can wrap negative, so the sign is flipped.
		if(k < 0){
			k = -k;
		}
		final int t = k;
		present_iv.setId(t);
		absolutelayout.addView(present_iv,al);
		
		// Deltas are relative to the start point, so the view moves from the sender's head to the
		// receiver's.
		TranslateAnimation transAnimation = new TranslateAnimation(0,(tox - fromx),0,(toy - fromy));
		transAnimation.setDuration(3000);
		
		// Without fill the view returns to the start when the animation ends, so it is hidden
		// there and the target seat's present image is shown instead.
		transAnimation.setFillAfter(false); 
		transAnimation.setFillBefore(false);
		
		transAnimation.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationStart(Animation animation) {;}
			public void onAnimationRepeat(Animation animation) {;}
			public void onAnimationEnd(Animation animation) {
				try{
					activity.findViewById(t).setVisibility(View.INVISIBLE);
					if(toPos == myTurn){
						my_present.setVisibility(View.VISIBLE);
						my_present.setImageResource(resid);
					}else if(toPos == (myTurn + 1)%PlayerCount){
						right_present.setVisibility(View.VISIBLE);
						right_present.setImageResource(resid);
						
					}else if(toPos == (myTurn + 2)%PlayerCount){
						left_present.setVisibility(View.VISIBLE);
						left_present.setImageResource(resid);
					}
				}catch (Exception e) {}
			}
		});
		present_iv.setBackgroundResource(resid);
		
		present_iv.startAnimation(transAnimation);
	}
	
	public void cut(int PlayerIdx){
		playerIsCut[PlayerIdx] =true;
	}
	
	public void reload(int PlayerIdx){
		playerIsCut[PlayerIdx] = false;
		// A reconnecting player whose turn it is gets the full play time again.
		if(this.CurwhosTurn == PlayerIdx){
			this.lefttime = ChuPaiMaxDelay;
		}
	}

	
	void ComputerDoForYou(){
		// Only acts on our own turn while in trusteeship.
		if (isTrusteeship == true && this.CurwhosTurn == this.myTurn) {
			if(this.CurClientState == 101){
				// Only bids values below 3, sending JiaoFen_FromIdx as the bid.
				if(this.JiaoFen_FromIdx < 3){
					this.JiaoFenPlayerIdx = -1;
					StringBuffer outStr1 = new StringBuffer();
					outStr1.append(615);
					outStr1.append("&JiaoFenValueIdx=");
					outStr1.append(this.JiaoFen_FromIdx);
					OutputMessage(outStr1.toString());
				}
			}else if(this.CurClientState == 102){
				Vector<CardView> vv = this.getSelectedCard();
				// The selection may be empty, which do_TryChuPai turns into a pass when a trick is
				// open.
				this.do_TryChuPai(vv);
			}
			
		}
	}
	
	public Vector<CardView> getSelectedCard(){
		Vector<CardView> vector1 = new Vector<CardView>();
		for (int i = 0;i<this.myCards.size();i++) {
			CardView card = (CardView)this.myCards.elementAt(i);
			if (card.isPrePareToPassOut) {
				vector1.addElement(card);
			}
		}
		return vector1;
	}
	
	private void do_TryChuPai(Vector<CardView> v) {
		Hand bigHand = null;
		if (this.CurClientState != 102) {
			return;
		}
		
		boolean isOk = false;
		if (this.CurwhosTurn != this.myTurn) {
			this.Show_Error_Inf(5);
		} else {
			Hand h = new Hand(activity,v,false);

			// Errors: 5 not our turn, 4 irregular shape, 3 empty lead, 2 size differs, 1 same
			// value, 0 lower value. Regularity is checked before the empty lead.
			if ( (h.isRegular()) == false) {
				this.Show_Error_Inf(4);
				return;
			}
			
			// Leading a new round with no cards is rejected.
			if(this.currTricks.isEmpty()){
				if(v.size() == 0){
					this.Show_Error_Inf(3);
					return;
				}
			}else {
				bigHand = this.getBigHand();
				
				isOk = (h.compareTo(bigHand) > 0);
				if( isOk == false ){
					// under trusteeship an unbeatable selection becomes a pass
					if(isTrusteeship == true){
						h.cards.removeAllElements();
						this.playOut(h);
						return;
					}
					
					if (h.size() != bigHand.size()) {
						this.Show_Error_Inf(2);						
					}else{
						if (h.value == bigHand.value) {
							this.Show_Error_Inf(1);							
						} else {
							this.Show_Error_Inf(0);
						}
					}
					return;
				}
				
			}

			// Sent before the cards leave myCards, so mycount is the count before this play.
			this.playOut(h);
			this.myChu.add(v);
			for (int i = 0; i < v.size(); i++) {
				this.deleteCards(this.myCards, (CardView) v.elementAt(i));
			}
			this.Init_Card_Locate();
			this.Hide_Card_Front();
			int i;
			// Cards are shown from last to first.
			for (i = myCards.size()-1;i>-1;i--) {
				CardView c = (CardView)this.myCards.elementAt(i);
				c.Show(this.absolutelayout);
			}
		}
	}
	
	// last non-empty hand of the current round, or null
	Hand getBigHand(){
		Hand bigHand = null;
		{
			if (this.currTricks.size() != 0) {
				for (int i = currTricks.size() - 1; i >= 0; i--) {
					Hand curHand = (Hand) currTricks.elementAt(i);
					if (curHand.size() > 0) {
						bigHand = curHand;
						break;
					}
				}
			}
		}
		return bigHand;
	}
	
	public void playOut(Hand aHand){
		Stop_Lefftime();
		// Names are each followed by ';'. A pass sends count=0 with no cards field.
		StringBuffer sb1 = new StringBuffer(String.valueOf(616));
		sb1.append("&mycount="+this.myCards.size());
		sb1.append("&count=");
		sb1.append(aHand.size());
		
		if (aHand.size() > 0) {
			sb1.append("&cards=");
			for (int i = 0; i < aHand.size(); i++) {
				CardView aCard = (CardView) aHand.cards.elementAt(i);
				sb1.append(aCard.getName());
				sb1.append(";");
			}
		}
		Show_OutCard(aHand,this.myTurn);
		// No seat may play until the server answers. The 5-second wait ends when Operate_ChuPai
		// sees our own echo.
		this.CurwhosTurn = -1;
		this.lefttime = 5;
		this.lastLeftTime=this.lefttime;
		waitPlayOut = true;
		this.OutputMessage(sb1.toString());
		
	}
	
}
