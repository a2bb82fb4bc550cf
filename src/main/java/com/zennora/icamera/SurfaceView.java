/*
 * A plain View despite its name. Any thread hands in the newest decoded frame, and the next draw
 * stretches it over the whole view.
 */
package com.zennora.icamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 实时画面：采集线程每解码一帧就调用SetBitmap，画面铺满整个控件。
 */
public class SurfaceView extends View {
	/**
	 * volatile so the UI thread sees a frame stored by another thread.
	 */
	private volatile Bitmap mBitmap;
	private Rect dst = new Rect();

	public SurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 可在任意线程调用 */
	public void SetBitmap(Bitmap bmp) {
		mBitmap = bmp;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Read once, so a frame swapped in mid-draw cannot split the null check from the draw.
		Bitmap bmp = mBitmap;
		if (bmp != null) {
			dst.set(0, 0, getWidth(), getHeight());
			// A null source rect draws the whole bitmap, stretched to the view without keeping its
			// aspect.
			canvas.drawBitmap(bmp, null, dst, null);
		}
	}
}
