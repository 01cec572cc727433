/*
 * Gift record holding its coin price, name, image file and animation file.
 */
package com.jallatro.game.dzpk;

/**
 * 礼物信息类
 * <p>
 * 包含礼物名称，显示图片，动画，价值(金币)
 *
 */
public class Present {
	int money;
	String name;
	String picfile;
	String animfile;
}
