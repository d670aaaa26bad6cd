/*
 * AdapterView that lays out every adapter item side by side and scrolls through them with its own
 * horizontal scroll offset. setAdapter registers a data observer, and each change rebuilds all
 * children from the adapter without recycling views. onMeasure sums the child widths, and onLayout
 * places the children left to right and computes mMaxX. Drags keep the scroll within [0, mMaxX],
 * and taps are mapped to the child under the finger.
 */
package com.hl.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：子项从左到右排开，可左右拖动，点击子项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Rightmost scroll offset: total content width minus view width, never below 0; set in
	 * onLayout.
	 */
	private int mMaxX;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed for GestureDetector to report the later scroll
				// and tap events.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Stops parent views from intercepting the rest of the horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, so the content scrolls right.
				// The result is clamped: mMaxX 300, scroll 290 and distance 20 give 300.
				scrollTo(Math.max(0, Math.min(mMaxX, getScrollX() + (int) distanceX)), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Converts the touch point to content coordinates, since children sit at their
				// unscrolled positions.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index equals the adapter position because children are added
						// in adapter order.
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregister from the previous adapter so its changes no longer rebuild this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		fillChildren();
	}

	private void fillChildren() {
		// The InLayout variants avoid a layout pass for each child; one requestLayout follows the
		// loop.
		removeAllViewsInLayout();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// convertView is always null, so the adapter builds a new view for every item on each
			// rebuild.
			View child = mAdapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// Scrolls the chosen child to the left edge, limited to mMaxX.
			scrollTo(Math.min(mMaxX, getChildAt(position).getLeft()), 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An UNSPECIFIED width lets each child take its natural width; the height follows the
			// parent spec and the child's own height parameter.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Children totalling 500 px in a 320 px wide view give mMaxX 180; content narrower than
		// the view gives 0.
		mMaxX = Math.max(0, left - (r - l));
		// Re-clamps the current scroll in case the content has shrunk.
		scrollTo(Math.min(mMaxX, getScrollX()), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
