/*
 * Stand-in for the wheel widget library (not served by any registry): only what the app calls.
 */
package kankan.wheel.widget;

/** Told when a drag on the wheel starts and when it ends. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
