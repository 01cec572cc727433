/*
 * Holds static tables for the game screen: face animation frame sequences, the bitmaps those
 * frames draw, phrase texts with matching sound-name tables, and fixed widget sizes. Init loads
 * every face bitmap into the shared Face_Bmp rows once, guarded by face_init, and derives the
 * scaled face size from the first image it loads. Face_BmpIndex_Delay points into Face_Bmp by face
 * and image index, so each row's image indices must stay below the length of the matching Face_Bmp
 * row. Init must run before Face_Bmp, face_w, face_h, FaceW or FaceH are read, since they stay
 * null or 0 until then.
 */
package com.jallatro.game;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;

public class GameConfig2 {

	// 定义表情大小及个数
	public static int Head_count = 12;
	public static int Head_W = 113, Head_H = 113;
	public static int Head_W1 = 143, Head_H1 = 143;
	/**
	 * Face_Count, the 12 rows of Face_BmpIndex_Delay and the 12 rows Init builds in Face_Bmp must
	 * agree; each frame pair is {image index, delay}, so face 0 shows image 0 for 300, then images
	 * 1, 2, 1, 2 for 100 each, a 700 cycle.
	 */
	public static int Face_Count = 12;
	// 定义表情动画索引及延迟
	// [i][j] i=表情索引，j=帧；[i][j][0]为图片索引，[i][j][1]为延迟
	public static int[][][] Face_BmpIndex_Delay = {
			{ { 0, 300 }, { 1, 100 }, { 2, 100 }, { 1, 100 }, { 2, 100 } }, // 0
			{ { 0, 200 }, { 1, 200 }, { 2, 200 }, { 3, 200 } }, // 1
			{ { 0, 200 }, { 1, 200 }, { 2, 200 } }, // 2
			{ { 0, 500 }, { 1, 500 }, { 2, 500 }, { 1, 500 }, { 2, 500 } }, // 3
			{ { 0, 800 }, { 1, 200 }, { 2, 200 }, { 3, 200 } },// 4
			{ { 0, 500 }, { 1, 500 } }, // 5
			{ { 0, 500 }, { 1, 500 } }, // 6
			{ { 0, 200 }, { 1, 200 }, { 2, 100 }, { 3, 200 } }, // 7
			{ { 0, 500 }, { 1, 500 }, { 2, 500 }, { 3, 500 } }, // 8
			{ { 0, 500 }, { 1, 500 }, { 2, 500 }, { 3, 500 } }, // 9
			{ { 0, 500 }, { 1, 500 } }, // 10
			{ { 0, 500 }, { 1, 500 }, { 2, 500 }, { 3, 500 }, { 4, 500 },
					{ 5, 500 } }, // 11
	};

	// 表情包
	public static Bitmap[][] Face_Bmp;
	/**
	 * Taken only from image 0 of face 0, on the first Init call that finds them still 0, and left
	 * unchanged by later calls.
	 */
	public static int face_w = 0, face_h = 0;

	// 缩放后的表情尺寸（原图的2/3）
	public static int FaceW = 0, FaceH = 0;
	/**
	 * Set only at the end of Init and never cleared in this class, so the bitmaps are loaded at
	 * most once per process.
	 */
	public static boolean face_init = false;

	/**
	 * Allocates row lengths 3, 4, 3, 3, 4, 2, 2, 4, 4, 4, 2 and 6, each one more than the highest
	 * image index its face uses in Face_BmpIndex_Delay; faces 0 and 3 reuse images 1 and 2 rather
	 * than load extra frames.
	 */
	public static void Init(Context c) {
		if (face_init == false) {
			Face_Bmp = new Bitmap[12][];
			Face_Bmp[0] = new Bitmap[3];
			Face_Bmp[0][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_00);
			// Multiplying before dividing keeps precision: a 113-pixel image gives 226 / 3 = 75,
			// whereas 113 / 3 * 2 would give 74.
			if (face_w == 0 || face_h == 0) {
				face_w = Face_Bmp[0][0].getWidth();
				face_h = Face_Bmp[0][0].getHeight();
				FaceW = face_w * 2 / 3;
				FaceH = face_h * 2 / 3;
			}
			Face_Bmp[0][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_01);
			Face_Bmp[0][2] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_02);

			Face_Bmp[1] = new Bitmap[4];
			Face_Bmp[1][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_10);
			Face_Bmp[1][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_11);
			Face_Bmp[1][2] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_12);
			Face_Bmp[1][3] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_13);

			Face_Bmp[2] = new Bitmap[3];
			Face_Bmp[2][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_20);
			Face_Bmp[2][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_21);
			Face_Bmp[2][2] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_22);

			Face_Bmp[3] = new Bitmap[3];
			Face_Bmp[3][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_30);
			Face_Bmp[3][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_31);
			Face_Bmp[3][2] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_32);

			Face_Bmp[4] = new Bitmap[4];
			Face_Bmp[4][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_40);
			Face_Bmp[4][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_41);
			Face_Bmp[4][2] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_42);
			Face_Bmp[4][3] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_43);

			Face_Bmp[5] = new Bitmap[2];
			Face_Bmp[5][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_50);
			Face_Bmp[5][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_51);

			Face_Bmp[6] = new Bitmap[2];
			Face_Bmp[6][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_60);
			Face_Bmp[6][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_61);

			Face_Bmp[7] = new Bitmap[4];
			Face_Bmp[7][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_70);
			Face_Bmp[7][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_71);
			Face_Bmp[7][2] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_72);
			Face_Bmp[7][3] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_73);

			Face_Bmp[8] = new Bitmap[4];
			Face_Bmp[8][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_80);
			Face_Bmp[8][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_81);
			Face_Bmp[8][2] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_82);
			Face_Bmp[8][3] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_83);

			Face_Bmp[9] = new Bitmap[4];
			Face_Bmp[9][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_90);
			Face_Bmp[9][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_91);
			Face_Bmp[9][2] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_92);
			Face_Bmp[9][3] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_93);

			Face_Bmp[10] = new Bitmap[2];
			Face_Bmp[10][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_100);
			Face_Bmp[10][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_101);

			Face_Bmp[11] = new Bitmap[6];
			Face_Bmp[11][0] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_110);
			Face_Bmp[11][1] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_111);
			Face_Bmp[11][2] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_112);
			Face_Bmp[11][3] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_113);
			Face_Bmp[11][4] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_114);
			Face_Bmp[11][5] = BitmapManager.CreateBitmap(c,R.raw.ddz_face_115);

			// Set last, so if any CreateBitmap call throws before here the flag stays false and
			// the next call rebuilds Face_Bmp from scratch.
			face_init = true;
		}
	}

	/**
	 * Two rows of five phrases; the rows share entries 0, 2 and 4 and differ only at 1 and 3.
	 */
	public static String[][] Common_Language = {
			{ "漂亮", "玩不玩了，竟瞎出", "手机都没电了，能快点吗",
					"你是不是帅哥呀，想不想发展一下哟", "再见" },
			{ "漂亮", "别闹啊，好好玩", "手机都没电了，能快点吗", "美女，给大爷乐一个", "再见" } };
	/**
	 * Same 2 by 5 shape as Common_Language, with each name ending in its row number.
	 */
	public static String[][] CL_Music = {
			{ "piaoliang0", "bienao0", "meidian0", "leyige0", "zaijian0" },
			{ "piaoliang1", "bienao1", "meidian1", "leyige1", "zaijian1" } };

	/**
	 * Two rows of four sound names, each ending in its row number like CL_Music.
	 */
	public static String[][] JiaoFen = {
			{ "yifen0", "erfen0", "sanfen0", "buyao0" },
			{ "yifen1", "erfen1", "sanfen1", "buyao1" } };
	/**
	 * Both entries are the same, so either index gives the same name.
	 */
	public static String[] ZD = { "bomb", "bomb" };
	public static String[] JS = { "ddz_shengli", "ddz_shibai" };
	// ------------------Mini_Layout
	public static int MiniLayout_Bg_W = 400;
	public static int MiniLayout_Bg_H[] = { 12, 369, 12 };

	// /////////////////////////////////////-------ddz_sound_setting_layout
	public static int[] Sound_Setting_Widget_WH = { 85, 79, 192, 13, 89, 79,
			38, 38 };
	// //////////////////////////////////////-----ddz_chat_layout

	public static int[] Chat_Cr_WH = { 156, 44 };
	public static int[] Chat_Send_WH = { 98, 43 };
	// //////////////////////////////////////------ddz_pressHead_layout
	public static int[] PressHead_Corn_WH = { 29, 22 };
	public static int[] PressHead_Button_WH = { 107, 43 };
	// //////////////////////////////////////------ddz_zay_Layout
	public static int[] Zay_Button_WH = { 90, 40 };
}
