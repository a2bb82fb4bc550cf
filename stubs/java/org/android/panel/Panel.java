/*
 * Stand-in for the sliding Panel widget (no artifact of it is served): only what the app calls.
 */
package org.android.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A side panel: its last child is the handle, the children before it are the content. A tap on
 * the handle opens or closes the content; it starts closed.
 */
public class Panel extends LinearLayout {
	private View handle;
	private boolean open = false;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The handle is simply the last child here, whereas the library's Panel takes its handle
		// and content from layout attributes.
		handle = getChildAt(getChildCount() - 1);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!open, true);
			}
		});
		setOpen(false, false);
	}

	public boolean isOpen() {
		return open;
	}

	/** The stand-in shows the change at once, with or without animate. */
	public void setOpen(boolean open, boolean animate) {
		this.open = open;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != handle) {
				child.setVisibility(open ? VISIBLE : GONE);
			}
		}
	}
}
