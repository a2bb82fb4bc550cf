/*
 * Stand-in for the wheel widget library (not served by any registry): only what the app calls.
 */
package kankan.wheel.widget;

/** The wheel's items, taken from an array. */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
