/*
 * A grid adapter that shows the given array of drawables. Each cell is an ImageView holding the
 * picture at its position, with the current padding applied on all four sides.
 */
package com.jallatro.u;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid adapter over pictures (faces, heads): item i is picture i, each cell its picture plus the
 * padding on every side.
 */
public class ImageAdapter extends BaseAdapter {

	Context context;
	/**
	 * An empty array means getCount returns 0 until setDrawable is called.
	 */
	Drawable[] drawables = new Drawable[0];
	int padding = 4;

	public ImageAdapter(Context c) {
		context = c;
	}

	public void setDrawable(Drawable[] d) {
		// The array is stored as passed, so later changes to it show on the next bind.
		drawables = d;
	}

	public void setPadding(int p) {
		padding = p;
	}

	public int getPadding() {
		return padding;
	}

	public int getCount() {
		return drawables.length;
	}

	public Object getItem(int position) {
		return drawables[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused only if it is an ImageView; otherwise a new one is made.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		imageView.setImageDrawable(drawables[position]);
		// The padding is applied on every bind, so a setPadding call reaches recycled cells when
		// they are next bound.
		imageView.setPadding(padding, padding, padding, padding);
		return imageView;
	}
}
