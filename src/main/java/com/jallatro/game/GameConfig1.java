/*
 * Holds the game's shared static settings: avatar and expression sizes, twelve animated
 * expressions, phrase texts with matching sound names, and fixed widget dimensions. Init fills
 * Face_Bmp and takes the expression sizes from its first frame. Each row of Face_BmpIndex_Delay is
 * a frame sequence that indexes into the same row of Face_Bmp, and Face_Bmp stays null until Init
 * has run. Every field is public, static and non-final, so any caller can change it.
 */
package com.jallatro.game;

import android.graphics.Bitmap;

import com.jallatro.town.MainActivity;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;

public class GameConfig1 {
	public static int Head_count=12;//头像数量
	public static int Head_W=50;//头像宽高
	public static int Head_H=50;
	public static int Head_W1=60;
	public static int Head_H1=60;
	public static int Face_Count=12;//表情数量
	public static Bitmap[][] Face_Bmp=null;
	/**
	 * Row i animates expression i, and the first value of each pair must stay below
	 * Face_Bmp[i].length. For example, row 11 reaches index 5, and Init loads six frames for it.
	 * Frames may repeat: row 0 plays 0,1,2,1,2.
	 */
	public static int[][][] Face_BmpIndex_Delay=new int[][][]{
		//索引值 延迟时间
		{{0,300},{1,100},{2,100},{1,100},{2,100}},
		{{0,200},{1,200},{2,200},{3,200}},
		{{0,200},{1,200},{2,200}},
		{{0,500},{1,500},{2,500},{1,500},{2,500}},
		{{0,800},{1,200},{2,200},{3,200}},
		{{0,500},{1,500}},
		{{0,500},{1,500}},
		{{0,200},{1,200},{2,100},{3,200}},
		{{0,500},{1,500},{2,500},{3,500}},
		{{0,500},{1,500},{2,500},{3,500}},
		{{0,500},{1,500}},
		{{0,500},{1,500},{2,500},{3,500},{4,500},{5,500}}
	};
	/**
	 * These stay zero until Init measures the first frame of expression 0. FaceW and FaceH are two
	 * thirds of them, computed with integer division.
	 */
	public static int face_w=0;
	public static int face_h=0;
	public static int FaceW=0;
	public static int FaceH=0;
	public static boolean face_init=false;
	/**
	 * Loading is skipped once face_init is true. The flag is set only after the last frame loads,
	 * so a failure partway leaves it false and a later call rebuilds the whole table.
	 */
	public static void Init(MainActivity dialog){
		if(!face_init){
			// The twelve rows match Face_Count and the rows of Face_BmpIndex_Delay.
			Face_Bmp=new Bitmap[12][];
			Face_Bmp[0]=new Bitmap[3]; 
			Face_Bmp[0][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_00);
			// Sizes are taken only while they are still unknown, so a repeated load keeps the
			// first measurement. For example, a frame 61 pixels wide gives 122/3 = 40 for FaceW.
			if(face_w==0 || face_h==0){
				face_w=Face_Bmp[0][0].getWidth();
				face_h=Face_Bmp[0][0].getHeight();
				FaceW=face_w*2/3;
				FaceH=face_h*2/3;
			}
			Face_Bmp[0][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_01);
			Face_Bmp[0][2]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_02);
			Face_Bmp[1]=new Bitmap[4]; 
			Face_Bmp[1][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_10);
			Face_Bmp[1][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_11);
			Face_Bmp[1][2]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_12);
			Face_Bmp[1][3]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_13);
			Face_Bmp[2]=new Bitmap[3]; 
			Face_Bmp[2][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_20);
			Face_Bmp[2][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_21);
			Face_Bmp[2][2]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_22);
			Face_Bmp[3]=new Bitmap[3]; 
			Face_Bmp[3][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_30);
			Face_Bmp[3][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_31);
			Face_Bmp[3][2]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_32);
			Face_Bmp[4]=new Bitmap[4]; 
			Face_Bmp[4][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_40);
			Face_Bmp[4][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_41);
			Face_Bmp[4][2]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_42);
			Face_Bmp[4][3]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_43);
			Face_Bmp[5]=new Bitmap[2]; 
			Face_Bmp[5][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_50);
			Face_Bmp[5][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_51);
			Face_Bmp[6]=new Bitmap[2]; 
			Face_Bmp[6][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_60);
			Face_Bmp[6][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_61);
			Face_Bmp[7]=new Bitmap[4]; 
			Face_Bmp[7][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_70);
			Face_Bmp[7][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_71);
			Face_Bmp[7][2]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_72);
			Face_Bmp[7][3]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_73);
			Face_Bmp[8]=new Bitmap[4]; 
			Face_Bmp[8][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_80);
			Face_Bmp[8][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_81);
			Face_Bmp[8][2]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_82);
			Face_Bmp[8][3]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_83);
			Face_Bmp[9]=new Bitmap[4]; 
			Face_Bmp[9][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_90);
			Face_Bmp[9][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_91);
			Face_Bmp[9][2]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_92);
			Face_Bmp[9][3]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_93);
			Face_Bmp[10]=new Bitmap[2]; 
			Face_Bmp[10][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_100);
			Face_Bmp[10][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_101);
			Face_Bmp[11]=new Bitmap[6]; 
			Face_Bmp[11][0]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_110);
			Face_Bmp[11][1]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_111);
			Face_Bmp[11][2]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_112);
			Face_Bmp[11][3]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_113);
			Face_Bmp[11][4]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_114);
			Face_Bmp[11][5]=BitmapManager.CreateBitmap(dialog, R.raw.ddz_face_115);
			face_init=true;
		}
	}
	/**
	 * Entry [r][c] here is the text whose sound name is CL_Music[r][c]. Both tables have two rows
	 * of five entries each, so a new phrase must be added to both at the same position.
	 */
	public static String[][] Common_Language={
		{"漂亮","玩不玩了，竟瞎出","手机都没电了，能快点吗","你是不是帅哥呀，想不想发展一下哟","再见"},
		{"漂亮","别闹啊，好好玩","手机都没电了，能快点吗","美女，给大爷乐一个","再见"}
	};
	public static String[][] CL_Music={
		{"piaoliang0","bienao0","meidian0","leyige0","zaijian0"},
		{"piaoliang1","bienao1","meidian1","leyige1","zaijian1"}
	};
	/**
	 * This uses the same two-row layout as CL_Music, with four sound names per row.
	 */
	public static String[][] JiaoFen={
		{"yifen0","erfen0","sanfen0","buyao0"},
		{"yifen1","erfen1","sanfen1","buyao1"}
	};
	public static String[] ZD={"bomb","bomb"};
	public static String[] JS={"ddz_shengli","ddz_shibai"};
	public static int MiniLayout_Bg_W=300;
	public static int[] MiniLayout_Bg_H={10,200,10};
	public static int[] Sound_Setting_Widget_WH={50,46,149,8,50,46,38,38};
	public static int[] Chat_Cr_WH={140,40};
	public static int[] Chat_Send_WH={91,40};
	public static int[] PressHead_Corn_WH={29,22};
	public static int[] PressHead_Button_WH={107,43};
	public static int[] Zay_Button_WH={90,40};
}
