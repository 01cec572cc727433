/*
 * Builds the face picker panel. Init inflates the panel into the shared middle layout, hides it
 * and wires every cell of the face grid to this object. addFaces lays out a grid of FaceView
 * cells, and onTouch tints a cell while it is pressed. onClick reports the tapped cell's index to
 * faceEvent as message 1 under the key "idx". Show and Hide switch the panel and its cells
 * together, and release drops the listeners and references.
 */
package com.jallatro.game.dzpk;

import android.graphics.Color;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.jallatro.game.FaceView;
import com.jallatro.game.GameConfig;
import com.jallatro.game.Mini_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;

public class Dzpk_BiaoQing_Layout extends Mini_Layout implements View.OnClickListener,View.OnTouchListener{
	
	/**
	 * 绝对坐标布局，用于容纳表情
	 */
	AbsoluteLayout face_absolutelayout;
	/**
	 * 表情点击事件
	 */
	Dzpk_Event faceEvent;
	
	/**
	 * Init_Inflate has to run first, because the later steps use the views it looks up.
	 */
	@Override
	public void Init() {
		Init_Inflate();
		Init_Bitmap();
		Init_Locate();
		Set_Listener();
	}

	@Override
	public void Init_Inflate() {
		View inflate_view = View.inflate(((ShowView)(gpl.current_view)).activity, R.layout.dzpk_face_layout, gpl.mid_absolutelayout);
		layout = (LinearLayout)inflate_view.findViewById(R.id.face_layout_linearlayout);
		face_absolutelayout = (AbsoluteLayout)inflate_view.findViewById(R.id.face_layout_absolutelayout);
	}

	public void Init_Bitmap() {
	}

	@Override
	public void Init_Locate() {
	}

	@Override
	public void Set_Listener() {
		layout.setVisibility(View.INVISIBLE);
		// Setting a click listener makes the panel clickable, so taps on its empty area are
		// absorbed here instead of reaching views behind it; onClick ignores them.
		layout.setOnClickListener(this);
		// Every child of the grid is cast to FaceView, so putting any other kind of view in it
		// throws ClassCastException.
		for(int i=0;i<face_absolutelayout.getChildCount();i++){
			FaceView fv=(FaceView)face_absolutelayout.getChildAt(i);
			fv.setOnClickListener(this);
			fv.setOnTouchListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if(v instanceof FaceView){
			if(faceEvent!=null){
				Message msg=new Message();
				msg.what=1;
				msg.getData().putInt("idx", ((FaceView)v).index);
				faceEvent.doMessage(msg);
			}
			return;
		}
	}

	@Override
	public void Show() {
		layout.setVisibility(View.VISIBLE);
		face_absolutelayout.setVisibility(View.VISIBLE);
		// Each cell is made visible and then told to Show; Hide runs the reverse, UnShow before
		// hiding.
		for(int i=0;i<face_absolutelayout.getChildCount();i++){
			FaceView fv=(FaceView)face_absolutelayout.getChildAt(i);
			fv.setVisibility(View.VISIBLE);
			fv.Show();
		}
	}
	@Override
	public void Hide() {
		for(int i=0;i<face_absolutelayout.getChildCount();i++){
			FaceView fv=(FaceView)face_absolutelayout.getChildAt(i);
			fv.UnShow();
			fv.setVisibility(View.INVISIBLE);
		}
		layout.setVisibility(View.INVISIBLE);
	}
	public void addFaces(int dx,int dy,int dw,int dh,int wc){
		int ws=dw-face_absolutelayout.getPaddingLeft()-face_absolutelayout.getPaddingRight();
		int hs=dh-face_absolutelayout.getPaddingTop()-face_absolutelayout.getPaddingBottom();
		// The row count is the face count divided by the column count, rounded up: with 10 faces
		// and wc=4 there are 3 rows. A wc of zero throws ArithmeticException.
		int hc=GameConfig.Face_Count%wc==0?GameConfig.Face_Count/wc:GameConfig.Face_Count/wc+1;	
		for(int i=0;i<GameConfig.Face_Count;i++){
			FaceView fv=new FaceView(((ShowView)(gpl.current_view)).activity);
			// Each cell gets an equal share of the padded area. With ws=400, hs=300, wc=4 and 3
			// rows, every cell is 100x100 and face 5 lands at column 1, row 1, position (100,100).
			// Integer division can leave a few pixels unused at the right and bottom.
			int tx=(ws/wc)*(i%wc);
			int ty=(hs/hc)*(i/wc);
			int tw=ws/wc;
			int th=hs/hc;
			fv.Set(face_absolutelayout, tx, ty, i, tw, th, true, -1);
			fv.setOnClickListener(this);
			fv.setOnTouchListener(this);
		}
	}

	public void Set_Position(int x,int y,int w,int h){
		AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(w, h, x, y);
		layout.setLayoutParams(alp);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action=event.getAction();
		if(v instanceof FaceView){
			switch(action){
			case MotionEvent.ACTION_DOWN:
				((FaceView)v).setBackgroundColor(Color.rgb(0x01, 0xa3, 0xe1));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				((FaceView)v).setBackgroundColor(Color.alpha(0xffffff));
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own handling still runs and
		// onClick fires on release.
		return false;
	}
	
	/**
	 * Clears the panel's click listener, faceEvent and the panel reference, then empties the face
	 * grid.
	 */
	public void release(){
		if(layout!=null){
			layout.setOnClickListener(null);
		}
		layout=null;
		
		faceEvent=null;
		if(face_absolutelayout!=null){
			for(int i=0;i<face_absolutelayout.getChildCount();i++){
				if(face_absolutelayout.getChildAt(i) instanceof FaceView){
					((FaceView)face_absolutelayout.getChildAt(i)).setOnClickListener(null);
					((FaceView)face_absolutelayout.getChildAt(i)).setOnTouchListener(null);
				}
				face_absolutelayout.removeAllViews();
			}
		}
	}
}
