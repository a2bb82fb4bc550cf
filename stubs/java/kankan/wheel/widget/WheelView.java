/*
 * Stand-in for the wheel widget library (not served by any registry): only what the app calls.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The current item sits in the middle, highlighted; a vertical
 * drag moves it one item per item height (wrapping round when cyclic), and the scrolling
 * listeners hear when the drag starts and ends.
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private boolean cyclic = false;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float dragged;
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			// Out-of-range indexes are clamped to the first or last item here, whereas the
			// library's non-cyclic wheel ignores such an index and keeps its current item.
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		return Math.max(1, getHeight() / visibleItems);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			dragged += event.getY() - lastY;
			lastY = event.getY();
			// dragging down brings the items above into the middle
			int steps = (int) (dragged / itemHeight());
			if (steps != 0) {
				dragged -= steps * itemHeight();
				// The wheel jumps a whole item at a time, with no fling or settling animation,
				// unlike the library's wheel, which scrolls smoothly and keeps moving after a
				// fling.
				setCurrentItem(currentItem - steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFF202830);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int h = itemHeight();
		int count = adapter.getItemsCount();
		paint.setTextSize(h * 0.5f);
		// the widest item sets a smaller size where it would not fit the width
		for (int i = 0; i < count; i++) {
			float width = paint.measureText(adapter.getItem(i));
			if (width > getWidth() * 0.9f) {
				paint.setTextSize(paint.getTextSize() * getWidth() * 0.9f / width);
			}
		}
		paint.setColor(0xFF3D6E9E);
		canvas.drawRect(0, (visibleItems / 2) * h, getWidth(), (visibleItems / 2 + 1) * h, paint);
		for (int row = 0; row < visibleItems; row++) {
			int index = currentItem - visibleItems / 2 + row;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(row == visibleItems / 2 ? Color.WHITE : 0xFFB0B8C0);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, row * h + h * 0.68f, paint);
		}
	}
}
