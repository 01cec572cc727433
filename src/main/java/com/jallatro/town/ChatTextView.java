package com.jallatro.town;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

/**
 * One chat line: it keeps who sent it to whom, and tells its listener when it is first drawn.
 */
public class ChatTextView extends TextView {

	public interface OnFirstDrawListener {
		/** Returns true to be told of the next draw too. */
		boolean onFirstDraw(ChatTextView view);
	}

	public String from_uid = "";
	public String from_uname = "";
	public String to_uid = "";
	public String to_uname = "";
	OnFirstDrawListener onFirstDrawListener;

	public ChatTextView(Context context) {
		super(context);
	}

	public void setOnFirstDrawListener(OnFirstDrawListener listener) {
		onFirstDrawListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (onFirstDrawListener != null && !onFirstDrawListener.onFirstDraw(this)) {
			onFirstDrawListener = null;
		}
	}
}
