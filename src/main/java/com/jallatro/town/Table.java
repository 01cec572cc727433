/*
 * Draws one three-seat table as a custom View: the table image, a highlight when selected, each
 * seat as a chair, a selection background or a boy or girl head, and the table number below. All
 * bitmaps, seat offsets and the table rectangle are static and shared by every Table. initParam
 * rebuilds them whenever the screen mode computed from the activity size changes. On release,
 * touches are hit-tested against the seats first, then the whole table, and forwarded to the
 * shared parent. destroy recycles the shared bitmaps and resets parent and screenMode, so the next
 * Table constructed reloads everything.
 */
package com.jallatro.town;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

public class Table extends View {
	final static int PlayerCount = 3; // 玩家个数

	public static int ddz_tablenum_fontsize;
	public static int ddz_tablenum_offsetY;

	static Bitmap table_1;
	static Bitmap table_2;
	/**
	 * Set only when it is null, so later constructors keep the first parent and ignore their own
	 * argument.
	 */
	static TableView parent;
	/**
	 * Starts at 0 and destroy sets it to -1; any mismatch with the computed mode triggers
	 * initParam.
	 */
	static int screenMode = 0; // 标记当前屏幕模式

	private final Paint mPaint = new Paint();

	/**
	 * Per seat: x and y offset from the table centre, then the hit width and height.
	 */
	static int[][] chairPos = new int[3][4];// 椅子起始X坐标，Y坐标，执行区域w,h
	/**
	 * Left, top, width and height of the table image, centred in the parent's table area.
	 */
	static int[] tablePos = new int[4];
	UserInfo[] user = new UserInfo[3];
	boolean[] chairSelected = new boolean[3];

	boolean isSelected;

	int idx;

	static Bitmap[] chairPic = new Bitmap[3];
	static Bitmap headPic_boy;
	static Bitmap headPic_girl;
	static Bitmap chairBGPic;

	public Table(Context context, int idx, TableView parent) {
		super(context);
		if (Table.parent == null) {
			Table.parent = parent;
		}
		this.idx = idx;
		// initParam runs only when the mode differs, so later tables reuse the bitmaps and
		// positions that are already loaded.
		if (screenMode != TableView.getScreenMode(parent.activity.screenW, parent.activity.screenH)) {
			screenMode = TableView.getScreenMode(parent.activity.screenW, parent.activity.screenH);
			initParam();
		}
		// Zero means the value has not been read yet; it is read once from string resources, with
		// -1 passed to parseInt as the fallback.
		if (ddz_tablenum_fontsize == 0) {
			ddz_tablenum_fontsize = GlobalCfg.parseInt(parent.activity.getResources().getString(R.string.ddz_tablenum_fontsize), -1);
		}
		if (ddz_tablenum_offsetY == 0) {
			ddz_tablenum_offsetY = GlobalCfg.parseInt(parent.activity.getResources().getString(R.string.ddz_tablenum_offsetY), -1);
		}
	}

	public void destroy() {
		Log.v(this.getClass().getName(), "destroy");
		parent = null;
		// -1 matches no mode, so the next constructor or size change runs initParam again.
		screenMode = -1;
		// The chair bitmaps are recycled in place, and loadPic later replaces each element.
		if (chairPic != null) {
			for (int i = 0; i < chairPic.length; i++) {
				chairPic[i].recycle();
			}
		}
		if (headPic_boy != null) {
			headPic_boy.recycle();
			headPic_boy = null;
		}
		if (headPic_girl != null) {
			headPic_girl.recycle();
			headPic_girl = null;
		}
		if (table_1 != null) {
			table_1.recycle();
			table_1 = null;
		}
		if (table_2 != null) {
			table_2.recycle();
			table_2 = null;
		}
		if (chairBGPic != null) {
			chairBGPic.recycle();
			chairBGPic = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (screenMode != TableView.getScreenMode(parent.activity.screenW, parent.activity.screenH)) {
			screenMode = TableView.getScreenMode(parent.activity.screenW, parent.activity.screenH);
			initParam();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制选中框
		if (isSelected) {
			canvas.drawBitmap(table_2, tablePos[0] + table_1.getWidth() / 2 - table_2.getWidth() / 2, tablePos[1] + table_1.getHeight() / 2 - table_2.getHeight() / 2, mPaint);
		}
		// 绘制背景
		if (table_1 == null) {
			loadPic();
		}
		canvas.drawBitmap(table_1, tablePos[0], tablePos[1], mPaint);

		// 绘制椅子、玩家
		for (int pp = 0; pp < PlayerCount; pp++) {
			// Seat centre is the table centre plus the offset, e.g. left 20, width 100, offset -30
			// gives x 40; each picture is then centred there by subtracting half its size.
			int l = tablePos[0] + table_1.getWidth() / 2 + chairPos[pp][0];
			int t = tablePos[1] + table_1.getHeight() / 2 + chairPos[pp][1];
			if (chairSelected[pp]) {
				canvas.drawBitmap(chairBGPic, l - chairBGPic.getWidth() / 2, t - chairBGPic.getHeight() / 2, mPaint);
			}
			if (user[pp] != null) {
				// sex 1 draws the boy head; any other value draws the girl head.
				if (user[pp].sex == 1) {
					canvas.drawBitmap(headPic_boy, l - headPic_boy.getWidth() / 2, t - headPic_boy.getHeight() / 2, mPaint);
				} else {
					canvas.drawBitmap(headPic_girl, l - headPic_girl.getWidth() / 2, t - headPic_girl.getHeight() / 2, mPaint);
				}
			} else {
				canvas.drawBitmap(chairPic[pp], l - chairPic[pp].getWidth() / 2, t - chairPic[pp].getHeight() / 2, mPaint);
			}
		}
		// 绘制序号
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(ddz_tablenum_fontsize);
		// The number is shown one-based (idx 0 draws "<1>"), below the table's bottom edge plus
		// the configured offset.
		canvas.drawText("<" + (idx + 1) + ">", tablePos[0] + table_1.getWidth() / 2, tablePos[1] + table_1.getHeight() + ddz_tablenum_offsetY, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int tx = (int) event.getX();
		int ty = (int) event.getY();
		// Only ACTION_UP is acted on; other actions return true so the rest of the gesture keeps
		// arriving here.
		if (action == MotionEvent.ACTION_UP) {
			int l, t;
			for (int i = 0; i < chairPos.length; i++) {
				// The hit box's top-left comes from centring the chair picture on the seat, while
				// its size comes from chairPos.
				l = tablePos[0] + table_1.getWidth() / 2 + chairPos[i][0] - chairPic[i].getWidth() / 2;
				t = tablePos[1] + table_1.getHeight() / 2 + chairPos[i][1] - chairPic[i].getHeight() / 2;
				Log.v("l", l + "");
				Log.v("t", t + "");
				Log.v("w", chairPos[i][2] + "");
				Log.v("h", chairPos[i][3] + "");
				if (TableView.isPointInRect(tx, ty, l, t,chairPos[i][2], chairPos[i][3])) {
					// The first seat hit wins: an occupied seat selects the user, an empty one
					// selects the chair.
					if (user[i] != null) {
						parent.doTouchEvent_SelectUser(this, i);
						return false;
					} else {
						parent.doTouchEvent_SelectChair(this, i);
						return false;
					}
				}
			}
			// The table rectangle is tested only when no seat was hit.
			if (TableView.isPointInRect(tx, ty, tablePos[0], tablePos[1], tablePos[2], tablePos[3])) {
				parent.doTouchEvent_SelectTable(this);
				invalidate();
				return false;
			}
		}
		return true;
	}

	public void initParam() {
		loadPic();
		for (int i = 0; i < chairPos.length; i++) {
			// Modes 1 and 2 use the 320 table, modes 5 and 6 use the 1280 table, and every other
			// mode uses the 480 table.
			if (screenMode == 1 || screenMode == 2) {
				chairPos[i][0] = GlobalCfg.chairPos320[i][0];
				chairPos[i][1] = GlobalCfg.chairPos320[i][1];
				chairPos[i][2] = GlobalCfg.chairPos320[i][2];
				chairPos[i][3] = GlobalCfg.chairPos320[i][3];
			} else if (screenMode == 6 || screenMode == 5) {
				chairPos[i][0] = GlobalCfg.chairPos1280[i][0];
				chairPos[i][1] = GlobalCfg.chairPos1280[i][1];
				chairPos[i][2] = GlobalCfg.chairPos1280[i][2];
				chairPos[i][3] = GlobalCfg.chairPos1280[i][3];
			} else {
				chairPos[i][0] = GlobalCfg.chairPos480[i][0];
				chairPos[i][1] = GlobalCfg.chairPos480[i][1];
				chairPos[i][2] = GlobalCfg.chairPos480[i][2];
				chairPos[i][3] = GlobalCfg.chairPos480[i][3];
			}
		}
		// Centres the image in the parent's table area, e.g. a 200-wide area with a 120-wide image
		// gives left 40.
		tablePos[0] = (parent.tableWidth - table_1.getWidth()) / 2;
		tablePos[1] = (parent.tableHeight - table_1.getHeight()) / 2;
		tablePos[2] = table_1.getWidth();
		tablePos[3] = table_1.getHeight();
		
	}

	/**
	 * Resolves each raw resource through getImageID before decoding it, and replaces every shared
	 * bitmap.
	 */
	private void loadPic() {
		// 桌子
		int trueID = 0;
		trueID = parent.activity.getImageID(R.raw.table_1);
		Log.v("table","trueID="+trueID);
		table_1 = BitmapManager.createImage(trueID,parent.activity);
		trueID = parent.activity.getImageID(R.raw.table_2);
		table_2 = BitmapManager.createImage(trueID, parent.activity);

		trueID = parent.activity.getImageID(R.raw.chair_1);
		chairPic[0] = BitmapManager.createImage(trueID, parent.activity);
		
		trueID = parent.activity.getImageID(R.raw.chair_2);
		chairPic[1] = BitmapManager.createImage(trueID, parent.activity);
		trueID = parent.activity.getImageID(R.raw.chair_3);
		chairPic[2] = BitmapManager.createImage(trueID, parent.activity);

		trueID = parent.activity.getImageID(R.raw.table_boy);
		headPic_boy = BitmapManager.createImage(trueID, parent.activity);
		trueID = parent.activity.getImageID(R.raw.table_girl);
		headPic_girl = BitmapManager.createImage(trueID, parent.activity);
		
		trueID = parent.activity.getImageID(R.raw.chair_sel);
		chairBGPic = BitmapManager.createImage(trueID, parent.activity);
	}
}
