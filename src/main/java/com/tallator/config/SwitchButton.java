/*
 * A drawn on/off toggle: a click flips the state, redraws and tells the one registered listener.
 * setSwitchState changes the look without calling the listener.
 */
package com.tallator.config;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点一下切换开/关并通知监听者。开为绿色底、滑块在右，关为灰色底、滑块在左。
 */
public class SwitchButton extends View {

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	private boolean state = false;
	private OnChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setSwitchState(boolean state) {
		this.state = state;
		invalidate();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so the listener receives the new value.
		state = !state;
		invalidate();
		if (listener != null) {
			listener.onChange(this, state);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 64×32 dp scaled by density, e.g. 128×64 px at density 2, unless the parent's
		// spec forces another size.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (64 * density), widthMeasureSpec),
				resolveSize((int) (32 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		paint.setColor(state ? 0xFF2E9E44 : 0xFF9E9E9E);
		// A corner radius of half the height makes a pill. The knob centre sits h/2 from the
		// chosen end and leaves a 3 px margin: w 128, h 64 gives centre x 32 when off or 96 when
		// on, radius 29.
		canvas.drawRoundRect(0, 0, w, h, h / 2f, h / 2f, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(state ? w - h / 2f : h / 2f, h / 2f, h / 2f - 3, paint);
	}
}
