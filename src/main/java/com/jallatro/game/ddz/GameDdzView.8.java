package com.jallatro.game.ddz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import java.util.Vector;

// Table screen of the dou dizhu game.
public class GameDdzView extends ShowView implements  ReceiveInputText
{
	public static int myTurn=-1; //my seat
	public static int CurwhosTurn=-1;//whose turn
  	/** each is buJiao **/
  	boolean[] isDrawBuJiao;
  	static int InfoLeftTime=0;
  	/** user cut offline or not **/
  	boolean[] playerIsCut;
  	/**the heads of players**/
  	Bitmap[][] head_bmp;
  	static boolean isTrusteeship=false;//是否自动托管
  	public static int CurClientState;
  	
	private void Show_OutCard(Hand curHand,
			int playerIdx)
	{
		// The countdown stops before any of this seat's display changes.
		Stop_Lefftime();
		//根据出牌类型来播放声音
		BoFang_CardMusic(curHand,playerIdx);
		if(curHand.value==400||curHand.value==200)//炸弹
		{
			Show_Explore();
			// A bomb or a joker pair doubles the multiple, and the bottom panel is redrawn to show
			// it.
			JiaoFenMultiple *= 2;
			Show_DiPai();
		}
		else if(curHand.value==8)//飞机
		{
			Show_FJ();
		} 	
		//显示该玩家出牌头像 on the side of playing cards
		if(playerIdx==myTurn)
		{
			head_IV.setImageBitmap(head_bmp[myTurn%PlayerCount][0]);
			pass_IV.setVisibility(View.GONE);
			rs_IV.setVisibility(View.GONE);
			tips_IV.setVisibility(View.GONE);
			out_IV.setVisibility(View.GONE);
			mycdbg_linearlayout.setVisibility(View.GONE);
			my_jfoc_result.setVisibility(View.GONE);
			OutCard_V.setVisibility(View.GONE);
			// Value 100 is a pass. It shows the seat's slot-4 result image instead of a card
			// strip.
			if(curHand.value==100)
			{
				my_jfoc_result.setVisibility(View.VISIBLE);
				my_jfoc_result.setImageResource(activity.getImageID(R.raw.ddz_jfoc04));
			}
			else
			{
		
				// The previous strip is released before it is replaced, so only one bitmap per
				// seat stays live.
				GlobalCfg.releaseBitmap(mypc);
				mypc=Get_CardOrder(curHand.cards,true);
				OutCard_V.setVisibility(View.VISIBLE);
				OutCard_V.setImageBitmap(mypc);
				((LinearLayout.LayoutParams)OutCard_V.getLayoutParams()).leftMargin=(activity.screenW-mypc.getWidth()>>1)-(activity.screenW/48)-this.ddz_head_flash2.getWidth()-2*DdzConfig.cdnum_wh[0];
				
			}
		}
		else if(playerIdx==(myTurn+1)%PlayerCount)
		{
			rightcdbg_linearlayout.setVisibility(View.GONE);
			right_head.setImageBitmap(head_bmp[(myTurn+1)%PlayerCount][0]);
			right_jfoc_result.setVisibility(View.GONE);
			right_pc.setVisibility(View.GONE);
			if(curHand.value==100)
			{
				right_jfoc_result.setVisibility(View.VISIBLE);
				right_jfoc_result.setImageResource(activity.getImageID(R.raw.ddz_jfoc14));
			}
			else
			{
				right_pc.setVisibility(View.VISIBLE);
				GlobalCfg.releaseBitmap(rpc);
				rpc=Get_CardOrder(curHand.cards,true);
				right_pc.setImageBitmap(rpc);
			}
		}
		else if((myTurn+2)%PlayerCount==playerIdx)
		{
			leftcdbg_linearlayout.setVisibility(View.GONE);
			left_head.setImageBitmap(head_bmp[(myTurn+2)%PlayerCount][0]);
			left_jfoc_result.setVisibility(View.GONE);
			left_pc.setVisibility(View.GONE);
			if(curHand.value==100)
			{
				left_jfoc_result.setVisibility(View.VISIBLE);
				left_jfoc_result.setImageResource(activity.getImageID(R.raw.ddz_jfoc24));
			}
			else
			{
				
				left_pc.setVisibility(View.VISIBLE);
				GlobalCfg.releaseBitmap(lpc);
				lpc=Get_CardOrder(curHand.cards,true);
				left_pc.setImageBitmap(lpc);
			}
		}
		
	}

    //根据出牌的类型来播放界面音乐
	private void BoFang_CardMusic(Hand curHand,int playeridx)
	{
		switch(curHand.value)
		{
		case 0://单张
			// Jokers have their own sound table, indexed by Index without the shift.
			if(curHand.bigcard.isJoker)
				//!!!!!!!JOKE type
				Play_Sound(DdzConfig.Joker_Music[curHand.bigcard.Index]+""+PlayerSex[playeridx]);
			else
				Play_Sound(DdzConfig.Single_Music[(curHand.bigcard.Index+12)%13]+""+PlayerSex[playeridx]);
			
			break;
		case 1://两张一样的
			Play_Sound(DdzConfig.Single_Music[(curHand.bigcard.Index+12)%13]+"2"+PlayerSex[playeridx]);//duizi
			break;
		case 2://三不带
			// The three-of-a-kind cue plays first, then the rank sound of the big card.
			Play_Sound(DdzConfig.Three_Music[0]+""+PlayerSex[playeridx]);
			Play_Sound(DdzConfig.Single_Music[(curHand.bigcard.Index+12)%13]+""+PlayerSex[playeridx]);//三带一
			break;
		case 3://三带二
			Play_Sound(DdzConfig.Three_Music[1]+""+PlayerSex[playeridx]);
			break;
		case 4://飞机不带翅膀
			Play_Sound(DdzConfig.Three_Music[2]+""+PlayerSex[playeridx]);
			break;	
		case 5://连子
			Play_Sound(DdzConfig.Link_Music[0]+""+PlayerSex[playeridx]);
			break;
		case 6://连对
			Play_Sound(DdzConfig.Link_Music[1]+""+PlayerSex[playeridx]);
			break;
		case 8://飞机
			Play_Sound(DdzConfig.FeiJi+PlayerSex[playeridx]);
			break;
		case 9://四带二，四行不好
			Play_Sound(DdzConfig.Four_Music[0]+""+PlayerSex[playeridx]);
			break;
		case 10:
			Play_Sound(DdzConfig.Four_Music[1]+""+PlayerSex[playeridx]);
			break;
		case 100:
			Play_Sound(DdzConfig.Pass+PlayerSex[playeridx]);
			break;
		case 200://炸弹
		case 400://王炸
			Play_Sound(DdzConfig.Bomb);
			break;
		}
	}

	//把一组牌画成一张缩小的图片，cover_flag为真时牌之间按card_dw叠放
	private Bitmap Get_CardOrder(Vector<CardView> card_v,boolean cover_flag)
	{
		int card_dw=CardView.Card_W;
		if(cover_flag)
			card_dw=this.card_dw;
		Log.v("memory", "5");
		// Width is (n-1) overlap steps plus one whole card. For 3 cards, card_dw 20 and Card_W 60,
		// that is 2*20+60 = 100. At least one card is needed, or the width falls below Card_W.
		Bitmap bmp=Bitmap.createBitmap((card_v.size()-1)*card_dw+CardView.Card_W, CardView.Card_H, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bmp);
		for(int i=0;i<card_v.size();i++)
		{
			CardView card=card_v.elementAt(i);
			canvas.drawBitmap(CardView.cardbg, i*card_dw, 0, null);
			// Colour 4 marks a joker, drawn from its own image with no suit icon.
			if(card.Color==4)
			{
				canvas.drawBitmap(CardView.card_jacker[card.Index], i*card_dw, 0, null);
			}
			else
			{
				// Number images come in two sets picked by Colour parity, with the same index
				// shift as the sounds.
				canvas.drawBitmap(CardView.card_num[card.Color%2][(card.Index+12)%13], i*card_dw, 0, null);
				// The suit icon sits at the bottom edge of the card.
				canvas.drawBitmap(CardView.card_color[card.Color], i*card_dw, CardView.Card_H-CardView.Color_H, null);
			}
		}
		// The strip is shown at 70% of card size in both directions.
		return BitmapManager.CeateZoomBitmap(bmp, 0.7f, 0.7f);
	}
	/**
	 * 函数作用:用于将字符串变量根据分隔符';'划分成几个部分
	 * @param CardStr 包含用分隔符';'连接起来的出牌的信息的字符串
	 * @param tagCardArray 用来保存分隔出来的字符串
	 * @param iCount 保存字符串的变量的个数
	 * 
	 */
	private static void SplitIntoArray(String CardStr,String []tagCardArray,int iCount)
	{
		int beginidx=0;
		for (int i=0;i<iCount;i++)
		{
			// The last piece has no trailing ';' and takes the rest of the string. tagCardArray
			// must hold at least iCount entries.
			int endidx=CardStr.indexOf(';',beginidx);
			if (endidx==-1)
			{
				tagCardArray[i]=new String(CardStr.substring(beginidx));
			}
			else
			{
				tagCardArray[i]=new String(CardStr.substring(beginidx,endidx));
			}
			beginidx=endidx+1;
		}
	}

	Vector<CardView> Move_Card; 
	Vector<Vector<CardView>> auto_card;
	int auto_index;
	int card_dw;
	boolean get_auto_flag;
	boolean waitPlayOut;
	boolean card_move;
	Handler JF_OC_handler;

	
	//自己的手牌
	Vector<CardView> myCards=new Vector<CardView>();
	public void insertCard(Vector<CardView> playerCards,CardView newcard){
		//sort the cabs in hand
		//put in
		if(playerCards.size()>0)
		{
			for(int i=0;i<playerCards.size();i++)
			{
				CardView tmpCard= (CardView) playerCards.elementAt(i);
				// The new card goes before the first card it does not exceed under compareTo2. A
				// hand that was in order stays in order, and an equal card goes ahead of the ones
				// already there.
				if(newcard.compareTo2(tmpCard)<=0)
				{
					playerCards.insertElementAt(newcard, i);
					return;
				}
			}
			playerCards.addElement(newcard);
		}
		else
		{
			playerCards.addElement(newcard);
		}
	}
	//用于保存当前手牌中所出的有效手牌的值
	public Vector<Hand> currTricks=new Vector(); 

	//用于保存各手中的牌的数目 
	public int[] CardsCountInHand=new int[3];
	
	/*
	 * 保存该局的剩余的时间
	 */
	public int lefttime=0;
	int lastLeftTime=lefttime;
	LinearLayout dipai_linearlayout3;
	/*******************************************************************/
	AbsoluteLayout absolutelayout;//用于在整个绝对布局文件上再布一个绝对文件

	ImageView head_IV;//用于显示头像
	ImageView One_IV;  //用于显示叫分一分
	ImageView Two_IV; //用于显示叫分两分
	ImageView Three_IV;//用于显示叫分三分
	ImageView Nc_IV;//用于显示不叫
	ImageView OutCard_V;  //用于显示本次出的牌
	ImageView out_IV;//用于显示出牌
	ImageView pass_IV;//用于显示不出
	ImageView head1_IV;//用于显示头像左
	ImageView tips_IV;//用于显示提示图片 
	ImageView rs_IV;//用于显示重新出牌的图片					
	
	LinearLayout linearlayout42;
	LinearLayout linearlayout5;
	
	//用于显示左右两边我的前面玩家的总共的手牌
	LinearLayout leftcdbg_linearlayout;//用于放置左边的手牌的三个部件左边头像
	LinearLayout rightcdbg_linearlayout;  //用于放置右边的手牌的三个部件右边头像
	
	ImageView my_jfoc_result;//自己叫分的结果显示
	ImageView left_jfoc_result;//左边叫分结果的显示
	ImageView right_jfoc_result;//右边叫分结果的显示
	
	ImageView left_pc;
	ImageView right_pc;
	ImageView left_head;
	ImageView right_head;
	Bitmap lpc, mypc,rpc;  
	Bitmap difen;
	Bitmap ddz_head_flash2;
	Bitmap[] js_cardinhand=null;
	LinearLayout mycdbg_linearlayout;//用于放置自己的手牌背部件
	Vector<ImageView> Card_Front_V=new Vector<ImageView>();
	
	
	 
	/*******************************************************************/
	public int PlayerCount=3;
	public int ZhuangJia_Idx=-1;//庄家的标志符
	public int FirstSite=-1;//第一个叫分的玩家的座位号
	int JiaoFenPlayerIdx;
	int JiaoFenValueIdx=0;
	int JiaoFenMultiple=0;
	int gameWin=-1;

	private void initStage(){
		my_jfoc_result.setVisibility(View.GONE);
		left_jfoc_result.setVisibility(View.GONE);
		right_jfoc_result.setVisibility(View.GONE);
		
		ZhuangJia_Idx=-1;
		FirstSite=-1;
		CurwhosTurn=-1;
		JiaoFen_FromIdx = 0;
		lefttime=-1;
		lastLeftTime=lefttime;
		if(!isTrusteeship)
		{
			isTrusteeship=false;
			{
				Message msg=new Message();
				msg.what=3;
				JF_OC_handler.sendMessage(msg);
			}
		}
		gameWin=-1;
		
		
		JiaoFenMultiple = 1;
		
		JiaoFenValueIdx=0;
		waitPlayOut=false;
		//initial handle cards
		if(myCards!=null)
		{
		 
		 Hide_MyCard();	
		 	myCards.removeAllElements();
		}
		 
		currTricks.removeAllElements();
		for (int i=0;i<3;i++)
		{
			
			// Each of the three seats starts a deal with 17 cards.
			this.CardsCountInHand[i]=17;
		}
		InfoLeftTime=-1;
		//initial left cards
		if (playerIsCut==null)
		{
			// Seat arrays are made only once and then cleared on every deal.
			playerIsCut=new boolean[3];
		}
		if(isDrawBuJiao==null)
		{
			isDrawBuJiao=new boolean[3];
		}
		if(playerSingle==null)
			playerSingle = new int[3];
		for(int i=0;i<3;i++)
		{
			playerIsCut[i]=false;	
		}

		for(int i=0;i<3;i++)
		{
			isDrawBuJiao[i]=false;	
		}
		js_cardinhand=new Bitmap[PlayerCount];
		for(int i=0;i<PlayerCount;i++)
		{
			js_cardinhand[i]=null;
		}
		
	}  

	
	
	private void Init_Card_Locate()
	{
		// Old front overlays are taken out of the layout before new ones are added, so none pile
		// up between deals.
		while(this.Card_Front_V.size()>0)
		{
			this.absolutelayout.removeView(this.Card_Front_V.elementAt(0));
			this.Card_Front_V.removeElementAt(0);
		}
		if(this.ZhuangJia_Idx==this.myTurn)
		{
			// The landlord holds 17+3 = 20 cards, so 19 gaps. With screenW 480 and Card_W 60:
			// (460-60)/19 = 21 px per step.
			this.card_dw = (activity.screenW*23/24-CardView.Card_W)/19;
		}
		else
		{
			// Other players hold 17 cards, so 16 gaps. The same screen gives (460-60)/16 = 25 px
			// per step.
			this.card_dw = (activity.screenW*23/24-CardView.Card_W)/16;
		}
		// Left edge that centres the row. With 17 cards, step 25, Card_W 60 and screenW 480:
		// (480-(16*25+60))/2 = 10.
		int x = (activity.screenW-((myCards.size()-1)* card_dw+CardView.Card_W))>>1;
		// The walk runs from the last card to the first. The highest index lands leftmost and
		// index 0 rightmost, and each later view is added above the earlier ones.
		for (int i =  myCards.size()-1; i > -1; i--) {
			CardView cardview = (CardView) myCards.elementAt(i);
			cardview.set_index(i);
			cardview.Init_View();
			cardview.Init_Locate(absolutelayout, x
					+ card_dw*(myCards.size() - i-1),
					activity.screenH -CardView.Card_H-(activity.screenW/48));
			ImageView iv=new ImageView(activity);
			iv.setBackgroundResource(R.raw.ddz_card_front);
			this.absolutelayout.addView(iv);
			AbsoluteLayout.LayoutParams alp=(AbsoluteLayout.LayoutParams) iv.getLayoutParams();
			alp.x=x
			+ card_dw*(myCards.size() - i-1);
			alp.y=activity.screenH -CardView.Card_H-(activity.screenW/48);
			alp.width=CardView.Card_W;
			alp.height=CardView.Card_H;
			iv.setLayoutParams(alp);
			this.Card_Front_V.add(iv);
		}
	}
	private void Hide_Card_Front()
	{
		for(int i=0;i<this.Card_Front_V.size();i++)
			this.Card_Front_V.elementAt(i).setVisibility(View.GONE);
	}
	private void Init_JiaoFen_Show()
	{
		this.One_IV.setVisibility(View.VISIBLE);
		this.Two_IV.setVisibility(View.VISIBLE);
		this.Three_IV.setVisibility(View.VISIBLE);
		this.Nc_IV.setVisibility(View.VISIBLE);
		
		pass_IV.setVisibility(View.GONE);
		rs_IV.setVisibility(View.GONE);
		tips_IV.setVisibility(View.GONE);
		out_IV.setVisibility(View.GONE);
		
		OutCard_V.setVisibility(View.GONE);
		head_IV.setVisibility(View.VISIBLE);
		head1_IV.setVisibility(View.GONE);
	
			
		linearlayout5.setEnabled(false);
	}
	/**
	 * 用于保存用户的性别
	 */
	int[] PlayerSex;
	int[] playerSingle;
	public void doSignalExt(GameMsgParser GMP) {
		String index = GMP.getParameter("index");// Parameters 参数
		String s = GMP.getParameter("s");
		Vector v1 = SplitIntoVector(index, ',');
		Vector v2 = SplitIntoVector(s, ',');
		// If either list is missing or the lengths differ, the whole message is dropped.
		if(v1 == null || v2 == null || v1.size() != v2.size())
			return;
		
		for(int i=0;i<v1.size();i++)
		{
			int playerIndex = GlobalCfg.parseInt(v1.elementAt(i).toString(), -1);
			// The own seat is never overwritten from this message.
			if(playerIndex!=myTurn)
			playerSingle[playerIndex] = GlobalCfg.parseInt(v2.elementAt(i).toString(), -1);
		}
	}

	public static Vector SplitIntoVector(String allStr, char split) {
		return Public.SplitIntoVector(allStr, split);
		
	}

		//0不叫 1 1分 2 2分 3 3分
	private void Show_JiaoFen(int playerIdx,int JiaoFenValueIdx)
		{
		if((myTurn+1)%PlayerCount==playerIdx)
		{
			right_head.setImageBitmap(head_bmp[(myTurn+1)%PlayerCount][0]);
			right_jfoc_result.setVisibility(View.VISIBLE);
			// The middle digit picks the seat: 0 is self, 1 is right, 2 is left. The last digit is
			// the bid, 0 to 3.
			right_jfoc_result.setImageResource(BitmapManager.getResIDByName(activity, "ddz_jfoc1"+JiaoFenValueIdx));
		}
		else if(myTurn==playerIdx)
		{
			head_IV.setImageBitmap(head_bmp[myTurn][0]);
			my_jfoc_result.setVisibility(View.VISIBLE);
			my_jfoc_result.setImageResource(BitmapManager.getResIDByName(activity, "ddz_jfoc0"+JiaoFenValueIdx));
			
		}
		else
		{
			left_head.setImageBitmap(head_bmp[(myTurn+2)%PlayerCount][0]);
			left_jfoc_result.setVisibility(View.VISIBLE);
			left_jfoc_result.setImageResource(BitmapManager.getResIDByName(activity, "ddz_jfoc2"+JiaoFenValueIdx));
			
		}
	}
		
	//底牌
    Bitmap ddz_difen_num;
    Bitmap dipai3;
		private void Show_DiPai()
		{
			 //底牌输分叫栏
	       
			if(this.JiaoFenValueIdx<3)
			{
	        	if(dipai3==null||dipai3.isRecycled())
	        	dipai3 = BitmapManager.CreateBitmap(activity, R.raw.ddz_dipai3);
				difen = Bitmap.createBitmap(DdzConfig.dipai_w[2], DdzConfig.dipai_h,Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(difen);
				canvas.drawColor(Color.TRANSPARENT);
	  			canvas.drawBitmap(dipai3, 0, 0, null);
	  			BitmapManager.DrawSmallBitmap(ddz_difen_num, canvas,2,DdzConfig.dipai_h/2-ddz_difen_num.getHeight(),
				    			10,1, ((JiaoFenValueIdx>=3)?0:JiaoFenValueIdx+1), 0);
	  			BitmapManager.DrawSmallBitmap(ddz_difen_num, canvas,2,DdzConfig.dipai_h/2,
				    			10,1, JiaoFenMultiple, 0);
	  			dipai_linearlayout3.setVisibility(View.VISIBLE);
	  			dipai_linearlayout3.setBackgroundDrawable(null);
	  			dipai_linearlayout3.setBackgroundDrawable(new BitmapDrawable(difen));
			}
		}
		
	int JiaoFen_FromIdx=0;

	private void Show_MyChoice()
	{
		switch(CurClientState)
		{
			case 101://叫分状态
				if(this.JiaoFenPlayerIdx == this.myTurn)
				{
				this.linearlayout42.setVisibility(View.VISIBLE);
				this.One_IV.setVisibility(View.VISIBLE);
				this.Two_IV.setVisibility(View.VISIBLE);
				this.Three_IV.setVisibility(View.VISIBLE);
				this.Nc_IV.setVisibility(View.VISIBLE);
				
				this.my_jfoc_result.setVisibility(View.INVISIBLE);
				// JiaoFen_FromIdx is the lowest bid still open. Lower bid buttons get their greyed
				// image and are disabled.
				switch(this.JiaoFen_FromIdx)
				{
				case 0://全可
					this.One_IV.setImageResource(activity.getImageID(R.raw.ddz_jf00));
					this.Two_IV.setImageResource(activity.getImageID(R.raw.ddz_jf10));
					this.Three_IV.setImageResource(activity.getImageID(R.raw.ddz_jf20));
					this.Nc_IV.setImageResource(activity.getImageID(R.raw.ddz_jf30));
					
					break;
				case 1://除1分只可选2,3,不叫
					this.One_IV.setImageResource(activity.getImageID(R.raw.ddz_jf02));
					this.Two_IV.setImageResource(activity.getImageID(R.raw.ddz_jf10));
					this.Three_IV.setImageResource(activity.getImageID(R.raw.ddz_jf20));
					this.Nc_IV.setImageResource(activity.getImageID(R.raw.ddz_jf30));
					this.One_IV.setEnabled(false);
					break;
				case 2://只可以选3,不叫
					this.One_IV.setImageResource(activity.getImageID(R.raw.ddz_jf02));
					this.Two_IV.setImageResource(activity.getImageID(R.raw.ddz_jf12));
					this.Three_IV.setImageResource(activity.getImageID(R.raw.ddz_jf20));
					this.Nc_IV.setImageResource(activity.getImageID(R.raw.ddz_jf30));
					this.One_IV.setEnabled(false);
					this.Two_IV.setEnabled(false);
					
					break;
				case 3://全不可，只可以不叫
					this.One_IV.setVisibility(View.INVISIBLE);
					this.Two_IV.setVisibility(View.INVISIBLE);
					this.Three_IV.setVisibility(View.INVISIBLE);
					this.Nc_IV.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				}	
				break;
				case 102:
					if(CurwhosTurn==myTurn)
					{
					boolean g=false;
					// This counts the cards still in hand plus any picked out in Move_Card. When
					// only one is left, the play is searched for automatically.
					if(this.myCards.size()<=1)
					{
						if(Move_Card==null)
							g=true;
						else if(this.myCards.size()+Move_Card.size()==1)
							g=true;
					}
					if(g)
					{
						if(this.myCards.size()==1)
							auto_card = Card_PlayOut_Operate.Auto_Operate_MyChuPai(
									activity, this.myCards, currTricks);
						else
							auto_card = Card_PlayOut_Operate.Auto_Operate_MyChuPai(
								activity, this.Move_Card, currTricks);
						// With no legal play for the last card, the turn is passed at once. The
						// method returns before any button shows and before the countdown
						// restarts.
						if(auto_card.size()==0)
						{
							 this.Operate_Chupai_Choice(0);
						return;
						}
					}
					get_auto_flag=false;
					if(auto_card!=null)
					auto_card.removeAllElements();
					// Hints are recomputed only when no card is being dragged. auto_index -1 means
					// no hint has been shown yet.
					if(!card_move)
					{
						 auto_card = Card_PlayOut_Operate.Auto_Operate_MyChuPai(
								activity, this.myCards, currTricks);
						 auto_index=-1;
						 get_auto_flag=true;
						 
					}
					
					this.linearlayout42.setVisibility(View.VISIBLE);
					this.OutCard_V.setVisibility(View.GONE);
					this.pass_IV.setVisibility(View.VISIBLE);
					pass_IV.setImageResource(R.raw.ddz_oc00);
					this.rs_IV.setVisibility(View.VISIBLE);
					rs_IV.setImageResource(R.raw.ddz_oc10);
					this.tips_IV.setVisibility(View.VISIBLE);
					tips_IV.setImageResource(R.raw.ddz_oc20);
					this.out_IV.setVisibility(View.VISIBLE);
					out_IV.setImageResource(R.raw.ddz_oc30);
					this.my_jfoc_result.setVisibility(View.GONE);
					// An empty trick list means this seat leads, so passing is not allowed.
					// Otherwise a pass button disabled earlier is turned back on.
					if(this.currTricks.size()==0)
					{
						pass_IV.setImageResource(activity.getImageID(R.raw.ddz_oc02));
						pass_IV.setEnabled(false);
					}
					else if(!pass_IV.isEnabled())
					{
						pass_IV.setImageResource(activity.getImageID(R.raw.ddz_oc00));
						pass_IV.setEnabled(true);
					}
					
					
					
					}
					break;
				default:
					break;
			
		}
			// The countdown restarts in every state except the early return above.
			Start_Lefftime();
	}
}
