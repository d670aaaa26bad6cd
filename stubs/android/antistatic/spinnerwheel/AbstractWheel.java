// Replacement of android-spinnerwheel's AbstractWheel: a plain wheel of three rows, the current
// item in the middle at full strength, its neighbours faded. Dragging up or down moves by the rows
// dragged (at least one); tapping the upper or lower row moves to it. Each change of the current
// item is told to the changing listeners. Changes are shown at once (no animation).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends LinearLayout {
	private static final int ROWS = 3;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final int touchSlop;
	private ArrayWheelAdapter<?> adapter;
	private int current;
	private float downY;

	AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		current = Math.max(0, Math.min(current, adapter.getItemsCount() - 1));
		showItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == current)
			return;
		int old = current;
		current = index;
		showItems();
		for (OnWheelChangedListener l : listeners)
			l.onChanged(this, old, index);
	}

	private void showItems() {
		removeAllViews();
		for (int i = current - ROWS / 2; i <= current + ROWS / 2; i++) {
			View row = adapter.getItem(i, this);
			row.setAlpha(i == current ? 1f : 0.35f);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (adapter == null)
			return super.onTouchEvent(e);
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			float rowHeight = Math.max(1f, getHeight() / (float) ROWS);
			float dy = e.getY() - downY;
			if (Math.abs(dy) > touchSlop)
				setCurrentItem(current - (int) Math.signum(dy) * Math.max(1, Math.round(Math.abs(dy) / rowHeight)), true);
			else if (e.getY() < rowHeight)
				setCurrentItem(current - 1, true);
			else if (e.getY() > getHeight() - rowHeight)
				setCurrentItem(current + 1, true);
		}
		return true;
	}
}
