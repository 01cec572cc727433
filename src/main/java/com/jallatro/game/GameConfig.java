/*
 * Holds shared static settings for the game screens, including face animation frames and their
 * timing table, chat phrases with matching sound names, widget sizes, and helpers that measure
 * views and shorten large numbers. Init(MainActivity) loads the face frames once, guarded by
 * face_init. free releases those frames and clears the flag, so the next Init loads them again.
 * Init(int) swaps the size arrays for the ones in GameConfig1 or GameConfig2 by screen width.
 * Everything is static, so any change is seen by every caller.
 */
package com.jallatro.game;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatro.town.MainActivity;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

public class GameConfig {
	public static int Head_count = 12;
	public static int Head_W = 70, Head_H = 70, Head_W1 = 80, Head_H1 = 80;
	public static int Face_Count = 12;
	/**
	 * Outer index is the face number 0 to 11, inner index is the frame. Init fills the rows with
	 * 3, 4, 3, 3, 4, 2, 2, 4, 4, 4, 2 and 6 frames, and each frame index in the matching row of
	 * Face_BmpIndex_Delay stays inside these counts.
	 */
	public static Bitmap[][] Face_Bmp;

	/** *延时定义 */
	public static int[][][] Face_BmpIndex_Delay = new int[][][] {
			{ { 0, 300 }, { 1, 100 }, { 2, 100 }, { 1, 100 }, { 2, 100 } },
			{ { 0, 200 }, { 1, 200 }, { 2, 200 }, { 3, 200 } },
			{ { 0, 200 }, { 1, 200 }, { 2, 200 } },
			{ { 0, 500 }, { 1, 500 }, { 2, 500 }, { 1, 500 }, { 2, 500 } },
			{ { 0, 800 }, { 1, 200 }, { 2, 200 }, { 3, 200 } },
			{ { 0, 500 }, { 1, 500 } },
			{ { 0, 500 }, { 1, 500 } },
			{ { 0, 200 }, { 1, 200 }, { 2, 100 }, { 3, 200 } },
			{ { 0, 500 }, { 1, 500 }, { 2, 500 }, { 3, 500 } },
			{ { 0, 500 }, { 1, 500 }, { 2, 500 }, { 3, 500 } },
			{ { 0, 500 }, { 1, 500 } },
			{ { 0, 500 }, { 1, 500 }, { 2, 500 }, { 3, 500 }, { 4, 500 },
					{ 5, 500 } } };

	/** *头像动画大小 */
	public static int face_w = 0, face_h = 0;
	/** *头像缩放后的大小 */
	public static int FaceW = 0, FaceH = 0;

	/**
	 * Same shape as CL_Music, two rows of five, so the same row and column pick both a phrase and
	 * its sound name.
	 */
	public static String Common_Language[][] = new String[][] {
			{ "漂亮", "玩不玩了，竟瞎出", "快点吧,我都困了", "你是不是帅哥呀，想不想发展一下哟", "再见" },
			{ "漂亮", "别闹啊，好好玩", "快点吧,我都困了", "美女，给大爷乐一个", "再见" } };

	/**
	 * Set only after every frame has loaded, and cleared by free, so Init(MainActivity) loads at
	 * most once between frees.
	 */
	public static boolean face_init = false;

	/**
	 * These are defaults for widths from 321 to 799. Init(int) assigns the other class's array
	 * object itself, so a later write into one of these arrays also changes that class's array.
	 */
	public static int Sound_Setting_Widget_WH[] = new int[] { 50, 46, 149, 8,
		50, 46, 38, 38 };
	public static int Chat_Cr_WH[] = new int[] { 140, 40 }, Chat_Send_WH[] = new int[] {
		91, 40 };
	public static int PressHead_Corn_WH[] = new int[] { 29, 22 },
		PressHead_Button_WH[] = new int[] { 107, 43 },
		Zay_Button_WH[] = new int[] { 90, 40 };
	/** *获取文本按扭的像素宽度 */
	public static int Get_Button_Width(Button bt) {
		if (bt == null) {
			return 0;
		}
		int px = bt.getPaddingLeft();
		// Estimates the width by treating every character as one text size wide. For example, text
		// size 20 with two characters and 10 px padding on each side gives 10 + 40 + 10 = 60.
		int r = px + (int) (bt.getTextSize() * bt.getText().toString().length())
				+ bt.getPaddingRight();
		return r;
	}

	/** *获取文本按扭的像素高度 */
	public static int Get_Button_Height(Button bt) {
		if (bt == null) {
			return 0;
		}
		// Height comes from the background drawable, not from the text, so it follows the button
		// image.
		return bt.getBackground().getIntrinsicHeight();
	}

	/** *获取文本的像素宽度 */
	public static int Get_TextView_Width(TextView tx) {
		if (tx == null) {
			return 0;
		}
		Paint p = tx.getPaint();
		// Measures the real width of the current text with the view's own paint.
		return (int) p.measureText(tx.getText().toString());
	}

	/** *获取文本的像素高度 */
	public static int Get_TextView_Height(TextView tx) {
		if (tx == null) {
			return 0;
		}
		Paint p = tx.getPaint();
		return getFontHeight(p);
	}

	public static int getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Uses descent minus top (top is negative), rounded up, plus 2 px of margin. For example,
		// top -18.5 and descent 4.2 give ceil(22.7) + 2 = 25.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	public static int Get_ImageView_Width(ImageView im) {
		if (im == null) {
			return 0;
		}
		// Requires the view's drawable to be a BitmapDrawable, and reports the bitmap's own pixel
		// size rather than the view's size.
		return ((BitmapDrawable) im.getDrawable()).getBitmap().getWidth();
	}

	public static int Get_ImageView_Height(ImageView im) {
		if (im == null) {
			return 0;
		}
		return ((BitmapDrawable) im.getDrawable()).getBitmap().getHeight();
	}

	/**
	 * Sound names, laid out like Common_Language, one row per voice set.
	 */
	public static String CL_Music[][] = new String[][] {
		{ "piaoliang0", "bienao0", "meidian0", "leyige0", "zaijian0" },
		{ "piaoliang1", "bienao1", "meidian1", "leyige1", "zaijian1" } };

	/**
	 * Four entries per row, with rows matching the two-row layout of CL_Music.
	 */
	public static String JiaoFen[][] = new String[][] {
		{ "yifen0", "erfen0", "sanfen0", "buyao0" },
		{ "yifen1", "erfen1", "sanfen1", "buyao1" } };
	public static String ZD[] = { "bomb", "bomb" };
	public static String JS[] = { "ddz_shengli", "ddz_shibai" };

	/**
	 * Values under 10000 in magnitude print as they are. Below 100000000 the value is split into
	 * units of 10000 with a four-digit remainder and suffix W, so -123456 becomes "-12.3456W".
	 * Larger values are split into units of 100000000 with the next four digits and suffix E, so
	 * 1234567890 becomes "12.3456E". Digits below the fourth place are dropped.
	 */
	public static String Get_Data_Chanage(int data) {
		String ret = "";
		if (Math.abs(data) < 10000) {
			ret += data;
		} else if (Math.abs(data) < 100000000) {
			ret += data < 0 ? "-" : "";
			ret += Math.abs(data) / 10000 + "." + String.format("%04d", Math.abs(data) % 10000) + "W";
		} else {
			ret += data < 0 ? "-" : "";
			ret += Math.abs(data) / 100000000 + "."
					+ String.format("%04d", Math.abs(data) / 10000 % 10000) + "E";
		}
		return ret;
	}

	public static int MiniLayout_Bg_W = 300, MiniLayout_Bg_H[] = new int[] {
		10, 400, 10 };

	/**
	 * Loads all twelve faces' frames in order from raw resources.
	 */
	public static void Init(MainActivity mActivity) {
		if (!face_init) {
			Face_Bmp = new Bitmap[12][];
			Face_Bmp[0] = new Bitmap[3];
			Face_Bmp[0][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_00);
			// Frame size is read from the first frame only, and only while still zero, so it
			// survives free and reload. The scaled size is two thirds, so a 90 x 90 frame gives 60
			// x 60.
			if (face_w == 0 || face_h == 0) {
				face_w = Face_Bmp[0][0].getWidth();
				face_h = Face_Bmp[0][0].getHeight();
				FaceW = face_w * 2 / 3;
				FaceH = face_h * 2 / 3;
			}
			Face_Bmp[0][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_01);
			Face_Bmp[0][2] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_02);

			Face_Bmp[1] = new Bitmap[4];
			Face_Bmp[1][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_10);
			Face_Bmp[1][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_11);
			Face_Bmp[1][2] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_12);
			Face_Bmp[1][3] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_13);
			Face_Bmp[2] = new Bitmap[3];
			Face_Bmp[2][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_20);
			Face_Bmp[2][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_21);
			Face_Bmp[2][2] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_22);

			Face_Bmp[3] = new Bitmap[3];
			Face_Bmp[3][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_30);
			Face_Bmp[3][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_31);
			Face_Bmp[3][2] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_32);

			Face_Bmp[4] = new Bitmap[4];
			Face_Bmp[4][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_40);
			Face_Bmp[4][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_41);
			Face_Bmp[4][2] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_42);
			Face_Bmp[4][3] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_43);

			Face_Bmp[5] = new Bitmap[2];
			Face_Bmp[5][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_50);
			Face_Bmp[5][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_51);
			Face_Bmp[6] = new Bitmap[2];
			Face_Bmp[6][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_60);
			Face_Bmp[6][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_61);

			Face_Bmp[7] = new Bitmap[4];
			Face_Bmp[7][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_70);
			Face_Bmp[7][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_71);
			Face_Bmp[7][2] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_72);
			Face_Bmp[7][3] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_73);
			Face_Bmp[8] = new Bitmap[4];
			Face_Bmp[8][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_80);
			Face_Bmp[8][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_81);
			Face_Bmp[8][2] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_82);
			Face_Bmp[8][3] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_83);
			Face_Bmp[9] = new Bitmap[4];
			Face_Bmp[9][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_90);
			Face_Bmp[9][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_91);
			Face_Bmp[9][2] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_92);
			Face_Bmp[9][3] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_93);
			Face_Bmp[10] = new Bitmap[2];
			Face_Bmp[10][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_100);
			Face_Bmp[10][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_101);

			Face_Bmp[11] = new Bitmap[6];
			Face_Bmp[11][0] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_110);
			Face_Bmp[11][1] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_111);
			Face_Bmp[11][2] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_112);
			Face_Bmp[11][3] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_113);
			Face_Bmp[11][4] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_114);
			Face_Bmp[11][5] = BitmapManager.CreateBitmap(mActivity, R.raw.ddz_face_115);
			face_init = true;
		}
	}

	/**
	 * Releases every loaded frame but leaves the arrays and the frame sizes set. Clearing
	 * face_init makes the next Init(MainActivity) build new bitmaps.
	 */
	public static void free() {
		// The null checks let free run safely before any Init or on a partly filled table.
		for (int i = 0; Face_Bmp != null && i < Face_Bmp.length; i++) {
			for (int j = 0; Face_Bmp[i] != null && j < Face_Bmp[i].length; j++) {
				GlobalCfg.releaseBitmap(Face_Bmp[i][j]);
			}
		}
		face_init = false;
	}

	/**
	 * Widths up to 320 take GameConfig1 sizes and widths of 800 or more take GameConfig2 sizes.
	 * Widths from 321 to 799 keep whatever is set now, which is the defaults unless an earlier
	 * call replaced them.
	 */
	public static void Init(int w) {
		if (w <= 320) {
			Head_W = GameConfig1.Head_W;
			Head_H = GameConfig1.Head_H;
			MiniLayout_Bg_W = GameConfig1.MiniLayout_Bg_W;
			MiniLayout_Bg_H = GameConfig1.MiniLayout_Bg_H;
			Sound_Setting_Widget_WH = GameConfig1.Sound_Setting_Widget_WH;
			Chat_Cr_WH = GameConfig1.Chat_Cr_WH;
			Chat_Send_WH = GameConfig1.Chat_Send_WH;
			PressHead_Corn_WH = GameConfig1.PressHead_Corn_WH;
			PressHead_Button_WH = GameConfig1.PressHead_Button_WH;
			Zay_Button_WH = GameConfig1.Zay_Button_WH;
		} else if (w >= 800) {
			Head_W = GameConfig2.Head_W;
			Head_H = GameConfig2.Head_H;
			MiniLayout_Bg_W = GameConfig2.MiniLayout_Bg_W;
			MiniLayout_Bg_H = GameConfig2.MiniLayout_Bg_H;
			Sound_Setting_Widget_WH = GameConfig2.Sound_Setting_Widget_WH;
			Chat_Cr_WH = GameConfig2.Chat_Cr_WH;
			Chat_Send_WH = GameConfig2.Chat_Send_WH;
			PressHead_Corn_WH = GameConfig2.PressHead_Corn_WH;
			PressHead_Button_WH = GameConfig2.PressHead_Button_WH;
			Zay_Button_WH = GameConfig2.Zay_Button_WH;
		}
	}
}
