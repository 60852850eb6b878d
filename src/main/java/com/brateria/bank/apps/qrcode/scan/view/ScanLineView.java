/*
 * Draws a green bar across the view and moves it down by a fixed step on each frame, scheduling
 * its own next redraw so the animation keeps running.
 */
package com.brateria.bank.apps.qrcode.scan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 扫描线: 从视图顶部向下移动, 到底部后重新从顶部开始
 */
public class ScanLineView extends View {

	private static final int LINE_HEIGHT = 4;
	private static final int STEP = 6;
	private static final long FRAME_DELAY = 20;

	private final Paint paint = new Paint();
	private int lineTop = 0;

	public ScanLineView(Context context) {
		super(context);
		paint.setColor(Color.GREEN);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, lineTop, getWidth(), lineTop + LINE_HEIGHT, paint);
		lineTop += STEP;
		// Restarts when the next bar would pass the bottom: with height 100 the bar is drawn at
		// 96, then 102 + 4 exceeds 100, so it goes back to 0.
		if (lineTop + LINE_HEIGHT > getHeight()) {
			lineTop = 0;
		}
		// Queues the next onDraw about 20 ms later, which keeps the loop going.
		postInvalidateDelayed(FRAME_DELAY);
	}
}
