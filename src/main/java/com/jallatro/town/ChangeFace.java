/*
 * Vertical LinearLayout holding a GridView of the head images in GlobalCfg.headDrawable. The cell
 * height comes from the first image plus adapter padding, and the column count from the screen
 * width divided by that height. The grid is sized for 12 faces. A click passes the position to
 * AbsGameFriendChargeView.changeFace.
 */
package com.jallatro.town;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ImageAdapter;

public class ChangeFace extends LinearLayout implements AdapterView.OnItemClickListener{

	MainActivity context;
	AbsGameFriendChargeView gameList;
	ImageAdapter faceAdapter;
	GridView faceView;
	int perColumn=4;
	/**
	 * faceH starts at 1 and is replaced in init before setColumns divides by it.
	 */
	int faceH=1;
	public ChangeFace(MainActivity context,AbsGameFriendChargeView gameList) {
		super(context);
		this.context=context;
		this.gameList=gameList;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT));
		init();
	}
	
	private void init(){
		BitmapDrawable bd=(BitmapDrawable) GlobalCfg.headDrawable[0];
		//获得一个头像的高度
		int height=bd.getBitmap().getHeight();
		//获取图像列表的适配器
		faceAdapter=new ImageAdapter(context);
		// Cell height is the image height plus padding on both sides. For example, 48 + 2*4 = 56.
		faceH=faceAdapter.getPadding()*2+height;
		//获取图像列表视图
		faceView=new GridView(context);
		setColumns();
		//设置图像列表
		faceAdapter.setDrawable(GlobalCfg.headDrawable);
		//设置图像列表视图的适配器
		faceView.setAdapter(faceAdapter);

		Log.v("faceH", faceH+"");
		
		//12个头像所需的行数
		int row=12/perColumn;
		// Row count is 12 divided by perColumn, rounded up. With perColumn 5: 12/5 = 2, remainder
		// 2, so row becomes 3 and totalFaceHeight is 3*faceH.
		int hasColumn=12%perColumn;
		if(hasColumn!=0){
			row++;
		}
		int totalFaceHeight=row*faceH;
		Log.v("totalFaceHeight", totalFaceHeight+"");
		faceView.setOnItemClickListener(this);
		this.addView(faceView,new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, totalFaceHeight));
	}
	
	public void setColumns(){
		// For screenW 480 and faceH 56, integer division gives 8 columns. On a later screen change
		// only the column count is updated, not the height set in init.
		perColumn=context.screenW/faceH;
		faceView.setNumColumns(perColumn);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		Log.v("onItemClick",position+"");
		// The position is the index in the adapter, which was filled from GlobalCfg.headDrawable,
		// so it is also the head image index.
		gameList.changeFace(position);
	}



}
