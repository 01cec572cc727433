package com.jallatro.u;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * 图片工具: all art lives in res/raw and is decoded here at its true pixel size; the by-name
 * look-ups answer 0 (raw) or -1 (anim) when the name is absent, as their callers test.
 */
public class BitmapManager {

	public static Bitmap CreateBitmap(Context c, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		InputStream in = c.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/** Loads the raw image named by fileName (its extension is dropped); null when there is none. */
	public static Bitmap CreateBitmap(Context c, Bitmap old, String fileName) {
		int dot = fileName.lastIndexOf('.');
		int id = getResIDByName(c, dot > 0 ? fileName.substring(0, dot) : fileName);
		return id > 0 ? CreateBitmap(c, id) : null;
	}

	public static Bitmap createImage(int resId, Context c) {
		return CreateBitmap(c, resId);
	}

	public static Bitmap CeateZoomBitmap(Bitmap b, int w, int h) {
		return Bitmap.createScaledBitmap(b, w, h, true);
	}

	public static Bitmap CeateZoomBitmap(Bitmap b, float sx, float sy) {
		Matrix m = new Matrix();
		m.postScale(sx, sy);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	}

	/** Cell (col,row) of a sprite sheet of cols x rows equal cells. */
	public static Bitmap Get_SmallBitmap(Bitmap src, int cols, int rows, int col, int row) {
		int w = src.getWidth() / cols;
		int h = src.getHeight() / rows;
		return Bitmap.createBitmap(src, col * w, row * h, w, h);
	}

	/** Draws that same cell with its top-left corner at (x,y). */
	public static void DrawSmallBitmap(Bitmap src, Canvas c, int x, int y, int cols, int rows,
			int col, int row) {
		int w = src.getWidth() / cols;
		int h = src.getHeight() / rows;
		c.drawBitmap(src, new Rect(col * w, row * h, col * w + w, row * h + h),
				new Rect(x, y, x + w, y + h), null);
	}

	public static Bitmap toGrayscale(Bitmap b) {
		return toGrayscale(b, 0f);
	}

	/** f is the share of the colour saturation kept: 0 is fully grey. */
	public static Bitmap toGrayscale(Bitmap b, float f) {
		Bitmap grey = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(f);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(grey).drawBitmap(b, 0, 0, paint);
		return grey;
	}

	public static int getResIDByName(Context c, String name) {
		return c.getResources().getIdentifier(name, "raw", c.getPackageName());
	}

	public static int getAnimIDByName(Context c, String name) {
		int id = c.getResources().getIdentifier(name, "anim", c.getPackageName());
		return id == 0 ? -1 : id;
	}
}
