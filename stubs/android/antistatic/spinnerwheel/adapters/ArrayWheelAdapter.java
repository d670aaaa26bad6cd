// Replacement of android-spinnerwheel's ArrayWheelAdapter: makes a wheel's rows from an array,
// each from the item layout (with the text in the given TextView) or a plain centred TextView.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {
	private final Context context;
	private final T[] items;
	private int itemResource, itemTextResource;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** The row for index; an index outside the array gives an empty row (above the first, below the last). */
	public View getItem(int index, ViewGroup parent) {
		View row;
		TextView text;
		if (itemResource != 0) {
			row = LayoutInflater.from(context).inflate(itemResource, parent, false);
			text = (TextView) (itemTextResource != 0 ? row.findViewById(itemTextResource) : row);
		} else {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(18);
			row = text;
		}
		text.setText(index >= 0 && index < items.length ? items[index].toString() : "");
		return row;
	}
}
