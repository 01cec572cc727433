/*
 * Holds pixel sizes for the game's images and buttons, and the names of its sound clips. The
 * defaults serve mid-size screens. Init swaps in the DdzConfig1 set for narrow screens and the
 * DdzConfig2 set for wide ones, so it must run before these fields are read.
 */
package com.jallatro.game.ddz;

public class DdzConfig 
{
	/**
	 * These defaults stay in place when Init changes nothing, which happens for widths from 321 to
	 * 799.
	 */
	public static int tg_flag_wh[] = {172,210},
	                    error_bmp_wh[] = {300,25},
						button_wh[] = {69,47},
						dipai_w[] = {140,56,50},
						dipai_h = 72,
						cdbg_wh[] = {66,75},
						cdnum_wh[] = {20,74},
						rcflag_wh[] = {32,40},
						rcnum_wh[] = {19,24},
						jf_oc_button_wh[] = {144,78},
						hj_bmp_wh[] = {244,244},
						fj_bmp_wh[] = {198,174},
						dzs_bmp_wh[] = {373,252},
						dzy_bmp_wh[] = {413,300},
						jf_oc_inf_wh[] = {89,69},
						js_button_wh[] = {100,45},
						js_x1 = 20,
						js_w1 = 165,
						js_x2 = 187,
						js_w2 = 272,
						js_y = 43,
						js_h = 72,
						js_h1 = 54;
	
	public static void Init(int width)
	{
		// Example: width 320 takes DdzConfig1, width 800 takes DdzConfig2, and width 480 keeps the
		// defaults.
		if(width <= 320)
		{
			// Array fields are assigned by reference, so afterwards they share the same array
			// objects with DdzConfig1, and a write to one shows in the other.
			error_bmp_wh = DdzConfig1.error_bmp_wh;
			button_wh = DdzConfig1.button_wh;
			dipai_w = DdzConfig1.dipai_w;
			dipai_h = DdzConfig1.dipai_h;
			cdbg_wh = DdzConfig1.cdbg_wh;
			cdnum_wh = DdzConfig1.cdnum_wh;
			rcflag_wh = DdzConfig1.rcflag_wh;
			rcnum_wh = DdzConfig1.rcnum_wh;
			jf_oc_button_wh = DdzConfig1.jf_oc_button_wh;
			hj_bmp_wh = DdzConfig1.hj_bmp_wh;
			fj_bmp_wh = DdzConfig1.fj_bmp_wh;
			dzs_bmp_wh = DdzConfig1.dzs_bmp_wh;
			dzy_bmp_wh = DdzConfig1.dzy_bmp_wh;
			jf_oc_inf_wh	 = DdzConfig1.jf_oc_inf_wh;
			js_x1	 = DdzConfig1.js_x1;
			js_w1	 = DdzConfig1.js_w1;
			js_x2	 = DdzConfig1.js_x2;
			js_w2	 = DdzConfig1.js_w2;
			js_y	 = DdzConfig1.js_y;
			js_h	 = DdzConfig1.js_h;
			js_h1	 = DdzConfig1.js_h1;
			tg_flag_wh	 = DdzConfig1.tg_flag_wh;
		}else if(width >= 800)
		{
			// This branch copies the same fields from DdzConfig2; neither branch copies
			// js_button_wh.
			error_bmp_wh = DdzConfig2.error_bmp_wh;
			button_wh = DdzConfig2.button_wh;
			dipai_w = DdzConfig2.dipai_w;
			dipai_h = DdzConfig2.dipai_h;
			cdbg_wh = DdzConfig2.cdbg_wh;
			cdnum_wh = DdzConfig2.cdnum_wh;
			rcflag_wh = DdzConfig2.rcflag_wh;
			rcnum_wh = DdzConfig2.rcnum_wh;
			jf_oc_button_wh = DdzConfig2.jf_oc_button_wh;
			hj_bmp_wh = DdzConfig2.hj_bmp_wh;
			fj_bmp_wh = DdzConfig2.fj_bmp_wh;
			dzs_bmp_wh = DdzConfig2.dzs_bmp_wh;
			dzy_bmp_wh = DdzConfig2.dzy_bmp_wh;
			jf_oc_inf_wh	 = DdzConfig2.jf_oc_inf_wh;
			js_x1	 = DdzConfig2.js_x1;
			js_w1	 = DdzConfig2.js_w1;
			js_x2	 = DdzConfig2.js_x2;
			js_w2	 = DdzConfig2.js_w2;
			js_y	 = DdzConfig2.js_y;
			js_h	 = DdzConfig2.js_h;
			js_h1	 = DdzConfig2.js_h1;
			tg_flag_wh	 = DdzConfig2.tg_flag_wh;
		}
	}
	
	/**
	 * Sound clip names: Single_Music has 13 entries and Joker_Music has 2.
	 */
	public static String[] Single_Music = 
		new String[]{"ddz_jian","ddz_er","ddz_san","ddz_si","ddz_wu","ddz_liu","ddz_qi","ddz_ba","ddz_jiu","ddz_shi","ddz_gou","ddz_quan","ddz_kei"};
	public static String[] Joker_Music = 
		new String[]{"ddz_xiaowang","ddz_dawang"};
	public static String[] Three_Music = 
		new String[]{"ddz_sange","ddz_sandaiyi","ddz_sandaiyidui"};
	public static String[] Four_Music =
		new String[]{"ddz_sidaier","ddz_sidailiangdui"};
	public static String[] Link_Music = 
		new String[]{"ddz_shunzi","ddz_liandui"};
	public static String Pass = "ddz_buyao";
	public static String[] BaoJing =
		new String[]{"ddz_baojing1","ddz_baojing2"};
	public static String Bomb = "bomb";
	public static String FeiJi = "ddz_feiji";
}
