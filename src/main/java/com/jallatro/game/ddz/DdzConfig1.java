/*
 * Smaller size set that DdzConfig.Init copies for screens 320 pixels wide or less. Its js_ values
 * and js_button_wh are the same as DdzConfig's defaults, so only the other fields change.
 */
package com.jallatro.game.ddz;

public class DdzConfig1 
{
	public static int tg_flag_wh[] = {143,175},
						error_bmp_wh[] = {235,20},
						button_wh[] = {54,37},
						dipai_w[] = {85,35,30},
						dipai_h = 45,
						cdbg_wh[] = {48,55},
						cdnum_wh[] = {14,55},
						rcflag_wh[] = {17,21},
						rcnum_wh[] = {9,12},
						jf_oc_button_wh[] = {86,47},
						hj_bmp_wh[] = {180,180},
						fj_bmp_wh[] = {120,105},
						dzs_bmp_wh[] = {200,135},
						dzy_bmp_wh[] = {200,145},
						jf_oc_inf_wh[] = {62,48},
						js_button_wh[] = {100,45},
						js_x1 = 20,
						js_w1 = 165,
						js_x2 = 187,
						js_w2 = 272,
						js_y = 43,
						js_h = 72,
						js_h1 = 54;
}
