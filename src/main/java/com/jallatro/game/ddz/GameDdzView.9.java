package com.jallatro.game.ddz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jallatro.game.GameConfig;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import java.util.Vector;

public class GameDdzView extends ShowView implements ReceiveInputText {

	AbsoluteLayout absolutelayout;
	ImageView back_IV;// 返回按钮
	// 表情按钮
	ImageView face_IV;
	// 聊天按钮
	ImageView chat_IV;

	LinearLayout linearlayout1;

	LinearLayout linearlayout2;

	public static int CurClientState;// 当前客户端状态

	LinearLayout linearlayout21;

	LinearLayout linearlayout211;

	LinearLayout linearlayout22;

	LinearLayout linearlayout23;

	LinearLayout linearlayout24;

	LinearLayout linearlayout241;

	// 左边玩家头像
	ImageView left_head;

	// 左边玩家名字
	TextView left_name;

	// 右边玩家头像
	ImageView right_head;

	// 右边玩家名字
	TextView right_name;

	// 左边玩家结果
	ImageView left_jfoc_result;
	// 右边玩家结果
	ImageView right_jfoc_result;
	// 自己的结果
	ImageView my_jfoc_result;
	// 左边飞机
	ImageView left_pc;

	// 右边飞机
	ImageView right_pc;

	LinearLayout linearlayout4;

	LinearLayout linearlayout41;

	LinearLayout linearlayout42;

	LinearLayout linearlayout5;

	int[] PlayerSex;
	Vector<CardView> myCards = new Vector<CardView>();


	// 托管按钮
	ImageView managed_IV;
	boolean back_flag;

	// 设置按钮
	ImageView setting_IV;

	// 叫分及不出按钮
	ImageView One_IV, Two_IV, Three_IV, Nc_IV;

	// ////////地主属性///////////////
	// 地主牌
	ImageView dipai_iv1;
	ImageView dipai_iv2;
	ImageView dipai_iv3;

	LinearLayout dipai_linearlayout1;

	LinearLayout dipai_linearlayout2;

	LinearLayout dipai_linearlayout3;

	// 斗地主结束界面有关

	// 斗地主总结算界面
	ImageView ddz_jieshu;
	// 继续按钮
	ImageView ddz_jieshu_continue;
	// 返回大厅按钮
	ImageView ddz_jieshu_return;
	Bitmap[] js_cardinhand = null;

	/**
	 * Static, so trusteeship, my seat and the current turn are shared by every instance. -1 means
	 * no seat has been assigned.
	 */
	static boolean isTrusteeship = false;// 是否是托管状态
	public static int myTurn = -1; // 我所在的座位索引
	public static int CurwhosTurn = -1; // 当前出牌玩家的座位索引
	public Vector<Hand> currTricks = new Vector<Hand>();

	// 每个人手中的牌数
	public int[] CardsCountInHand = new int[3];
	// 我的成绩串
	public String myScore = "";

	// 每个人的剩余信息

	public int PlayerCount = 3;// 在场玩家的个数
	ImageView left_rcbg;
	ImageView right_rcbg;

	ImageView left_rc0;
	ImageView right_rc0;
	ImageView left_rc1;
	ImageView right_rc1;

	// 地主的信息
	public int ZhuangJia_Idx = -1;
	Bitmap ddz_difen_num; // 底分
	Bitmap ddz_head_flash2;
	Bitmap ddz_dizhu;
	ImageView out_IV;// 出牌按钮
	ImageView pass_IV;// 不叫按钮
	ImageView rs_IV;// 重选按钮
	ImageView tips_IV;// 提示按钮
	ImageView OutCard_V;
	LinearLayout mycdbg_linearlayout;
	ImageView my_cd0;
	ImageView my_cd1;
	LinearLayout leftcdbg_linearlayout;
	ImageView left_cd0;
	ImageView left_cd1;
	LinearLayout rightcdbg_linearlayout;
	ImageView right_cd0;
	ImageView right_cd1;
	LinearLayout leftrcbg_linearlayout;
	LinearLayout rightrcbg_linearlayout;

	ImageView left_present;
	ImageView right_present;
	ImageView my_present;

	int JiaoFenPlayerIdx;
	Bitmap[][] head_bmp;

	ImageView head_IV;
	ImageView head1_IV;
	int soay;
	public String[] addsubaoyuan;
	public String[] addsubscore;
	public String[] totalscore;

	/**
	 * Builds two copies of the landlord's head: index 0 holds only the badge on a transparent
	 * layer, and index 1 holds the badge over the flash frame. Nothing happens while ZhuangJia_Idx
	 * is -1.
	 */
	private void Show_ZhuangJia() {
		if (ZhuangJia_Idx != -1) {
			// 在地主的头像上叠加地主标识
			Bitmap headimg1 = Bitmap.createBitmap(ddz_head_flash2.getWidth(),
					ddz_head_flash2.getHeight(), Bitmap.Config.ARGB_8888);
			android.util.Log.v("memory", "7");
			Canvas headCanvas1 = new Canvas(headimg1);
			// Subtraction binds tighter than the shift, so this is (head width - badge width) / 2,
			// which centres the badge. A 100 px head with a 40 px badge puts it at x = 30.
			headCanvas1.drawBitmap(ddz_dizhu,
					ddz_head_flash2.getWidth() - ddz_dizhu.getWidth() >> 1,
					ddz_head_flash2.getHeight() - ddz_dizhu.getHeight() >> 1,
					null);
			Bitmap headimg2 = Bitmap.createBitmap(ddz_head_flash2.getWidth(),
					ddz_head_flash2.getHeight(), Bitmap.Config.ARGB_8888);
			android.util.Log.v("memory", "8");
			Canvas headCanvas2 = new Canvas(headimg2);
			headCanvas2.drawBitmap(ddz_head_flash2, 0, 0, null);
			headCanvas2.drawBitmap(ddz_dizhu,
					ddz_head_flash2.getWidth() - ddz_dizhu.getWidth() >> 1,
					ddz_head_flash2.getHeight() - ddz_dizhu.getHeight() >> 1,
					null);

			// Seats are relative to mine. myTurn + 1 is the right player, and any other seat goes
			// to the left player.
			if (myTurn == ZhuangJia_Idx) {
				head_IV.setImageBitmap(headimg1);
				head_bmp[myTurn % PlayerCount][0] = headimg1;
				head_bmp[myTurn % PlayerCount][1] = headimg2;
			} else if ((myTurn + 1) % PlayerCount == ZhuangJia_Idx) {
				right_head.setImageBitmap(headimg1);
				head_bmp[(myTurn + 1) % PlayerCount][0] = headimg1;
				head_bmp[(myTurn + 1) % PlayerCount][1] = headimg2;
			} else {
				left_head.setImageBitmap(headimg1);
				head_bmp[(myTurn + 2) % PlayerCount][0] = headimg1;
				head_bmp[(myTurn + 2) % PlayerCount][1] = headimg2;
			}
		}
	}

	// 公用函数体

	// 获取传入参数的下一家
	public int getNextPlayer(int PlayerIdx) {
		// Wraps the last seat back to 0. Any other value, even one out of range, just gets 1
		// added.
		return (PlayerIdx == PlayerCount - 1) ? 0 : PlayerIdx + 1;
	}

	// 利用图片平铺背景图
	// 利用剪切区域避免画到区域之外
	public void FillImage(Canvas canvas, Bitmap img, int x, int y, int width,
			int height) {
		if (img != null) {
			// Each save is paired with the restore below, so the clip does not leak to later
			// drawing on this canvas.
			canvas.save();
			canvas.clipRect(x, y, x + width, y + height);
			int img_w = img.getWidth();
			int img_h = img.getHeight();
			int times_w = width / img_w; // 宽度方向图像的重复次数
			int times_h = height / img_h; // 高度方向图像的重复次数
			// Uses <= so that one extra tile covers the remainder. A width of 100 with a 30 px
			// image gives times_w = 3 and four tiles at 0, 30, 60 and 90, and the clip trims the
			// last one to 10 px.
			for (int m = 0; m <= times_w; m++) {
				for (int n = 0; n <= times_h; n++) {

					canvas.drawBitmap(img, m * img_w + x, n * img_h + y, null);
				}
			}
			canvas.restore();
		}
	}

	// 显示某个玩家手中的牌数
	private void Show_PlayerCardCountInHand(int playerIdx) {

		int count = CardsCountInHand[playerIdx];
		// 看看是不是正好是自己
		if (myTurn == playerIdx) {
			// Only counts of 1 and 2 play a warning, chosen by count and the player's sex.
			// BaoJing[0] is for 1 and BaoJing[1] is for 2.
			if (count <= 2) {
				Play_Sound(DdzConfig.BaoJing[count - 1] + ""
						+ PlayerSex[playerIdx]);
			}

		} else {

			// 绘制报警的位图
			int median = Get_Median(count);
			// The count is shown as two digit images: rc1 holds the ones digit and rc0 the tens
			// digit. A single-digit count hides rc0.
			if ((myTurn + 1) % PlayerCount == playerIdx) {
				if (rightrcbg_linearlayout.getVisibility() != View.VISIBLE) {
					rightrcbg_linearlayout.setVisibility(View.VISIBLE);
				}
				if (right_rc1.getVisibility() != View.VISIBLE) {
					right_rc1.setVisibility(View.VISIBLE);
				}
				right_rc1.setImageResource(BitmapManager.getResIDByName(
						activity, "rc_num" + (count % 10)));
				if (median == 1) {
					if (right_rc0.getVisibility() != View.GONE) {
						right_rc0.setVisibility(View.GONE);
					}
					return;
				} else {
					if (right_rc0.getVisibility() != View.VISIBLE) {
						right_rc0.setVisibility(View.VISIBLE);
					}
					right_rc0.setImageResource(BitmapManager.getResIDByName(
							activity, "rc_num" + (count / 10)));
				}

			} else {
				if (leftrcbg_linearlayout.getVisibility() != View.VISIBLE) {
					leftrcbg_linearlayout.setVisibility(View.VISIBLE);
				}
				if (left_rc1.getVisibility() != View.VISIBLE) {
					left_rc1.setVisibility(View.VISIBLE);
				}
				left_rc1.setImageResource(BitmapManager.getResIDByName(
						activity, "rc_num" + (count % 10)));
				if (median == 1) {
					if (left_rc0.getVisibility() != View.GONE) {
						left_rc0.setVisibility(View.GONE);
					}
					return;
				} else {
					if (left_rc0.getVisibility() != View.VISIBLE) {
						left_rc0.setVisibility(View.VISIBLE);
					}
					left_rc0.setImageResource(BitmapManager.getResIDByName(
							activity, "rc_num" + (count / 10)));
				}

			}

			if (count <= 2) {
				Play_Sound(DdzConfig.BaoJing[count - 1] + ""
						+ PlayerSex[playerIdx]);
			}

		}

	}

	// 获取某个数的位数
	public int Get_Median(int data) {
		int count = 0;
		// do-while runs at least once, so 0 counts as one digit. 345 gives 3.
		do {
			data /= 10;
			count++;
		} while (data > 0);
		return count;
	}

	// 在给定的地方绘制数字
	public void paint_data(Canvas canvas, Bitmap data_img, int countw, int x,
			int y, int data, int median, int dw) {
		int index;
		for (int n = 0; n < median; n++) {
			index = data % 10;
			x -= dw;
			BitmapManager.DrawSmallBitmap(data_img, canvas, x, y, countw, 1,
					index, 0);
			data /= 10;
		}

	}

	// 获取本轮积分信息
	public void GetAddSubInfo(GameMsgParser GMP) {
		// soay encodes which deltas are non-zero: 0 means neither, 1 means score only, 2 means
		// money only, 3 means both. addsubaoyuan must be at least as long as addsubscore.
		soay = 0;
		boolean jf = false;
		boolean boey = false;
		for (int i = 0; i < addsubscore.length; i++) {
			addsubscore[i] = GameConfig.Get_Data_Chanage(GMP.getParameterInt(
					"addsub" + i, 0));
			// Compares the formatted string, not the raw integer, against "0".
			if (!addsubscore[i].equals("0")) {
				jf = true;
			}
			addsubaoyuan[i] = GameConfig.Get_Data_Chanage(GMP.getParameterInt(
					"money" + i, 0));
			if (!addsubaoyuan[i].equals("0")) {
				boey = true;
			}
		}
		if (jf) {
			if (!boey) {
				soay = 1;
			} else {
				soay = 3;
			}
		} else {
			if (boey) {
				soay = 2;
			}
		}
		// Totals are read after the deltas, and myScore is taken from the entry at my seat.
		GetScoreInfo(GMP);
	}

	// 获取每个人的成绩信息
	private void GetScoreInfo(GameMsgParser GMP) {
		// With totalscore unallocated, totals and myScore are left as they were.
		if (totalscore != null) {
			for (int i = 0; i < totalscore.length; i++) {
				totalscore[i] = GMP.getParameter("ts" + i + "");
				if (myTurn == i) {
					myScore = totalscore[i];
				}
			}
		}
	}

	/**
	 * Matches by name and removes only the first match. The bitmap is recycled, so the view is
	 * also hidden and detached from the layout to keep it from being drawn again. The card's
	 * drawable must be a BitmapDrawable or the cast throws.
	 */
	public void deleteCards(Vector<CardView> cards, CardView card) {
		for (int i = 0; i < cards.size(); i++) {
			if (card.name.equals(cards.elementAt(i).name)) {
				((BitmapDrawable) cards.elementAt(i).getDrawable()).getBitmap()
						.recycle();
				cards.elementAt(i).setVisibility(View.GONE);
				absolutelayout.removeView(cards.elementAt(i));
				cards.remove(i);
				break;
			}
		}

	}

	private void Set_Cd_Pc_visibility() {
		// 叫分或出牌时，显示当前玩家的倒计时
		int index = -1;
		// State 101 takes the seat from JiaoFenPlayerIdx and 102 from CurwhosTurn. In any other
		// state, no countdown is shown.
		if (CurClientState == 101) {
			index = JiaoFenPlayerIdx;
		} else if (CurClientState == 102) {
			index = CurwhosTurn;
		}
		if (index != -1) {
			// The countdown replaces that seat's last result and played cards, so both are hidden
			// while it runs.
			if (index == myTurn) {
				mycdbg_linearlayout.setVisibility(View.VISIBLE);
				my_cd0.setVisibility(View.VISIBLE);
				my_cd1.setVisibility(View.VISIBLE);
				my_jfoc_result.setVisibility(View.GONE);
				OutCard_V.setVisibility(View.GONE);
			} else if (index == (myTurn + 1) % PlayerCount) {
				rightcdbg_linearlayout.setVisibility(View.VISIBLE);
				right_cd0.setVisibility(View.VISIBLE);
				right_cd1.setVisibility(View.VISIBLE);
				right_jfoc_result.setVisibility(View.GONE);
				right_pc.setVisibility(View.GONE);
			} else if (index == (myTurn + 2) % PlayerCount) {
				leftcdbg_linearlayout.setVisibility(View.VISIBLE);
				left_cd0.setVisibility(View.VISIBLE);
				left_cd1.setVisibility(View.VISIBLE);
				left_jfoc_result.setVisibility(View.GONE);
				left_pc.setVisibility(View.GONE);
			}

		}

	}

	// 显示桌子上的牌
	private void Show_CurrTricks() {
		int i = currTricks.size() - 1;
		int playerindex = -1;
		// Walks back over at most the two newest hands. The newest belongs to the seat just before
		// CurwhosTurn, the one before it to the seat two back. With CurwhosTurn 0 and 3 players,
		// these are seats 2 and 1.
		for (; i > -1 && playerindex >= -2; i--, playerindex--) {
			// Adding PlayerCount keeps the operand of % non-negative, because Java's % keeps the
			// sign of a negative left side.
			int playerIdx = (CurwhosTurn + playerindex + PlayerCount)
					% PlayerCount;
			Hand hand = currTricks.elementAt(i);
			Show_OutCard(hand, playerIdx);
		}
	}

	// 显示我的手牌
	// flag为true时只显示当前未显示的牌
	// 为false时全部重新显示
	private void Show_MyCard(boolean flag) {
		if (!flag) {
			// Walks from the last card to the first. flag true re-shows only the cards that are
			// not currently visible.
			for (int i = myCards.size() - 1; i > -1; i--) {
				myCards.elementAt(i).Show(absolutelayout);
			}
		} else {
			for (int i = myCards.size() - 1; i > -1; i--) {
				if (myCards.elementAt(i).getVisibility() != View.VISIBLE) {
					myCards.elementAt(i).Show(absolutelayout);
				}
			}
		}
	}

	private void Hide_MyCard() {
		for (int i = 0; i < myCards.size(); i++) {
			myCards.elementAt(i).setVisibility(View.GONE);
		}
	}

	private void Remove_MyCard() {
		try {
			// Always takes index 0 until the list is empty. If an exception occurs, the loop stops
			// and the remaining cards stay in the list and the layout.
			while (myCards.size() > 0) {
				((BitmapDrawable) myCards.elementAt(0).getDrawable())
						.getBitmap().recycle();
				myCards.elementAt(0).setVisibility(View.GONE);
				absolutelayout.removeView(myCards.elementAt(0));
				myCards.removeElementAt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getCardsInHand(GameMsgParser GMP) {
		// Builds one bitmap per seat, from the comma-separated "cardlist" + i parameter.
		js_cardinhand = new Bitmap[PlayerCount];
		for (int i = 0; i < PlayerCount; i++) {
			Vector cardVec = SplitIntoVector(GMP.getParameter("cardlist" + i),
					',');
			Hand hand = new Hand(activity, cardVec, true);
			GlobalCfg.releaseBitmap(js_cardinhand[i]);
			js_cardinhand[i] = Get_CardOrder(hand.cards, true);
		}

	}

	private void Init_View() {
		// 初始化反初始化要用到的信息
		isTrusteeship = false;
		CurClientState = -2;
		back_flag = false;
		if (ddz_jieshu != null) {
			ddz_jieshu.setVisibility(View.GONE);
			ddz_jieshu_continue.setVisibility(View.GONE);
			ddz_jieshu_return.setVisibility(View.GONE);
		}
		System.gc();
		// 初始化控件及其响应
		Init_Widget();
		// 初始化位图信息
		Init_Bitmap();
		// 根据屏幕大小适配
		Init_Size_Locate();
		Set_Listener();
		Set_Visibility();
		Init_Inflate();

		Init_MidLayout_Bitmap();
		Init_MidLayout_Locate();
		Set_MidLayoutListener();
		Set_MidLayoutVisibility();
	}

	private void Init_Widget() {
		absolutelayout = (AbsoluteLayout) activity
				.findViewById(R.id.AbsoluteLayout_ddz);
		absolutelayout.setBackgroundResource(R.raw.ddz_back);

		// 控件布局

		// 布局1
		linearlayout1 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_1);
		back_IV = (ImageView) activity.findViewById(R.id.ddz_layout_back);// 返回按钮
		setting_IV = (ImageView) activity.findViewById(R.id.ddz_layout_setting);// 设置按钮
		managed_IV = (ImageView) activity.findViewById(R.id.ddz_layout_managed);
		dipai_linearlayout1 = (LinearLayout) activity
				.findViewById(R.id.ddz_dpliearlayout1);
		dipai_iv1 = (ImageView) activity.findViewById(R.id.ddz_dipai1);
		dipai_iv2 = (ImageView) activity.findViewById(R.id.ddz_dipai2);
		dipai_iv3 = (ImageView) activity.findViewById(R.id.ddz_dipai3);
		dipai_linearlayout2 = (LinearLayout) activity
				.findViewById(R.id.ddz_dpliearlayout2);

		dipai_linearlayout3 = (LinearLayout) activity
				.findViewById(R.id.ddz_dpliearlayout3);

		face_IV = (ImageView) activity.findViewById(R.id.ddz_layout_face);
		chat_IV = (ImageView) activity.findViewById(R.id.ddz_layout_chat);

		// 布局2
		linearlayout2 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_2);
		linearlayout21 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_21);

		linearlayout211 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_211);

		linearlayout22 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_22);
		linearlayout23 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_23);
		linearlayout24 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_24);
		linearlayout241 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_241);

		left_head = (ImageView) activity.findViewById(R.id.ddz_layout_left_head);
		leftcdbg_linearlayout = (LinearLayout) activity
				.findViewById(R.id.ddz_layout_leftcd_linearlayout);
		left_cd0 = (ImageView) activity.findViewById(R.id.ddz_layout_left_cd0);
		left_cd1 = (ImageView) activity.findViewById(R.id.ddz_layout_left_cd1);
		left_name = (TextView) activity.findViewById(R.id.ddz_layout_left_name); //玩家名字
		// Names are scaled 1.5 times only on screens exactly 800 high.
		if (activity.screenH == 800) {
			left_name.setTextSize((float) (left_name.getTextSize() * 1.5));
		}
		leftrcbg_linearlayout = (LinearLayout) activity
				.findViewById(R.id.ddz_layout_leftrc_linearlayout);
		left_rcbg = (ImageView) activity.findViewById(R.id.ddz_layout_left_rcbg);
		left_rc0 = (ImageView) activity.findViewById(R.id.ddz_layout_left_rc0);

		left_rc1 = (ImageView) activity.findViewById(R.id.ddz_layout_left_rc1);
		left_pc = (ImageView) activity.findViewById(R.id.ddz_layout_left_pc);
		right_pc = (ImageView) activity.findViewById(R.id.ddz_layout_right_pc);
		rightcdbg_linearlayout = (LinearLayout) activity
				.findViewById(R.id.ddz_layout_rightcd_linearlayout);
		right_cd0 = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_cd0);
		right_cd1 = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_cd1);
		right_head = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_head);
		right_name = (TextView) activity.findViewById(R.id.ddz_layout_right_name);
		if (activity.screenH == 800) {
			right_name.setTextSize((float) (right_name.getTextSize() * 1.5));
		}
		rightrcbg_linearlayout = (LinearLayout) activity
				.findViewById(R.id.ddz_layout_rightrc_linearlayout);
		right_rcbg = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_rcbg);
		right_rc0 = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_rc0);
		right_rc1 = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_rc1);

		// 布局4
		linearlayout4 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_4);
		linearlayout41 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_41);
		linearlayout42 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_42);
		head_IV = (ImageView) activity.findViewById(R.id.ddz_layout_sel_img);// 头像
		mycdbg_linearlayout = (LinearLayout) activity
				.findViewById(R.id.ddz_layout_mycd_linearlayout);
		my_cd0 = (ImageView) activity.findViewById(R.id.ddz_layout_my_cd0);
		my_cd1 = (ImageView) activity.findViewById(R.id.ddz_layout_my_cd1);
		One_IV = (ImageView) activity.findViewById(R.id.ddz_layout_one);// 一分
		Two_IV = (ImageView) activity.findViewById(R.id.ddz_layout_two);// 两分
		Three_IV = (ImageView) activity.findViewById(R.id.ddz_layout_three);// 三分
		Nc_IV = (ImageView) activity.findViewById(R.id.ddz_layout_nc);// 不出
		pass_IV = (ImageView) activity.findViewById(R.id.ddz_layout_pass);// 不叫
		rs_IV = (ImageView) activity.findViewById(R.id.ddz_layout_rs);// 重选
		tips_IV = (ImageView) activity.findViewById(R.id.ddz_layout_tips);// 提示
		out_IV = (ImageView) activity.findViewById(R.id.ddz_layout_out);// 出牌
		OutCard_V = (ImageView) activity
				.findViewById(R.id.ddz_layout_outcard);// 出的牌

		// 布局5
		linearlayout5 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_5);
		// 头像按钮
		head1_IV = (ImageView) activity
				.findViewById(R.id.ddz_layout_sel_img1);

		left_present = (ImageView)  activity.findViewById(R.id.left_pre);
		my_present =  (ImageView)  activity.findViewById(R.id.my_pre);
		right_present= (ImageView)  activity.findViewById(R.id.right_pre);
		// On screens exactly 320 high, the present views are halved. Their layout params must be
		// AbsoluteLayout params or the cast throws.
		if (activity.screenH == 320) {
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) left_present.getLayoutParams();
			params.width = params.width /2;
			params.height = params.height/2;
			left_present.setLayoutParams(params);
			
			params = (AbsoluteLayout.LayoutParams) right_present.getLayoutParams();
			params.width = params.width /2;
			params.height = params.height/2;
			right_present.setLayoutParams(params);
			
			params = (AbsoluteLayout.LayoutParams) my_present.getLayoutParams();
			params.width = params.width /2;
			params.height = params.height/2;
			my_present.setLayoutParams(params);
		}
		// INVISIBLE keeps the present views' space in the layout, unlike GONE.
		left_present.setVisibility(View.INVISIBLE);
		right_present.setVisibility(View.INVISIBLE);
		my_present.setVisibility(View.INVISIBLE);
	}

	private void Init_Bitmap() {
		// 底分数字位图
		ddz_difen_num = BitmapManager.CreateBitmap(activity,
				R.raw.ddz_dipai_num);
		// 头像闪烁位图
		ddz_head_flash2 = BitmapManager.CreateBitmap(activity,
				R.raw.ddz_head_flash2);

		// 地主位图
		ddz_dizhu = BitmapManager.CreateBitmap(activity, R.raw.ddz_dizhu);

		// 卡片大小
		CardView.Init_CardSize(activity);

	}


}
