/*
 * Larger size set that DdzConfig.Init copies for screens 800 pixels wide or more. Its cdbg_wh,
 * cdnum_wh, error_bmp_wh and js_ values are the same as DdzConfig's defaults.
 */
package com.jallatro.game.ddz;

public class DdzConfig2 
{
	public static int tg_flag_wh[] = {344,420},
						error_bmp_wh[] = {300,25},
						button_wh[] = {109,74},
						dipai_w[] = {253,101,90},
						dipai_h = 130,
						cdbg_wh[] = {66,75},
						cdnum_wh[] = {20,74},
						rcflag_wh[] = {51,63},
						rcnum_wh[] = {18,24},
						jf_oc_button_wh[] = {240,130},
						hj_bmp_wh[] = {390,390},
						fj_bmp_wh[] = {317,278},
						dzs_bmp_wh[] = {600,407},
						dzy_bmp_wh[] = {660,480},
						jf_oc_inf_wh[] = {142,110},
						js_button_wh[] = {164,73},
						js_x1 = 20,
						js_w1 = 165,
						js_x2 = 187,
						js_w2 = 272,
						js_y = 43,
						js_h = 72,
						js_h1 = 54;
}
