/*
 * Vertical wheel picker that draws adapter strings around a selected middle row. Its state is
 * currentItem plus scrollingOffset, a pixel shift that doScroll keeps smaller than one item
 * height. Drags call doScroll directly. Flings and snapping run through a Scroller, whose progress
 * computeScroll turns into doScroll deltas, and justify snaps to the nearest row when the finger
 * lifts or a fling ends. Cyclic mode wraps indexes; otherwise the first and last items are hard
 * stops.
 */
package com.hl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.hl.adapter.WheelAdapter;

/**
 * 滚轮选择器：上下拖动或快速滑动选择，松手后对齐到最近一项
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	/** 文字大小(px) */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private boolean isCyclic;
	private int currentItem;
	/**
	 * Pixel shift of the wheel from currentItem's rest position; positive means the content has
	 * moved down.
	 */
	private int scrollingOffset;
	/**
	 * Scroller position already applied, so computeScroll passes only the change to doScroll.
	 */
	private int lastScrollY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GestureDetector gestureDetector;
	private Scroller scroller;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 16 scaled pixels converted to px, so the text follows the user's font size setting.
		TEXT_SIZE = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching the wheel stops a running fling or snap.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up; negating it gives the downward
				// movement doScroll expects.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// The fling starts at 0; only its frame-to-frame change is used, through
				// lastScrollY.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getItemHeight() {
		// Each row is twice the text size tall.
		return TEXT_SIZE * 2;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (isCyclic) {
			// Negative indexes wrap too: with count 10, index -1 gives 9 and index 12 gives 2.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			// Rows beyond either end draw nothing when not cyclic.
			return null;
		}
		return adapter.getItem(index);
	}

	/**
	 * 内容下移 delta 像素；每满一项高度当前项前移一项，非循环时到头为止
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		// Each full item height of downward movement moves the selection back one item. With h 64,
		// currentItem 5 and offset 140: pos 5-2=3 and the remaining offset is 12.
		int pos = currentItem - scrollingOffset / h;
		int offset = scrollingOffset % h;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos <= 0 && (pos < 0 || offset > 0)) {
			pos = 0;
			offset = 0;
		} else if (pos >= count - 1 && (pos > count - 1 || offset < 0)) {
			pos = count - 1;
			offset = 0;
		}
		scrollingOffset = offset;
		currentItem = pos;
		invalidate();
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		int h = getItemHeight();
		if (scrollingOffset == 0) {
			return;
		}
		int distance = -scrollingOffset;
		// More than half a row down snaps a full row. With h 64 and offset 40, distance 24 brings
		// the offset to 64, so doScroll moves the selection back one; with offset 20 it returns to
		// 0.
		if (scrollingOffset > h / 2) {
			distance = h - scrollingOffset;
		} else if (scrollingOffset < -h / 2) {
			distance = -h - scrollingOffset;
		}
		lastScrollY = 0;
		// Animates the snap over 200 ms, driven by computeScroll.
		scroller.startScroll(0, 0, 0, distance, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Passes only the movement since the previous frame.
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				// A finished fling is followed by a snap. Once a snap completes the offset is
				// normally 0, so justify returns without starting another.
				justify();
			}
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// If this gesture started a fling, the Scroller is running and snapping waits until
		// computeScroll sees it finish.
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		int width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			// The width fits the widest item text plus one text size of padding on each side; the
			// height shows VISIBLE_ITEMS rows.
			width = Math.max(width, (int) paint.measureText(adapter.getItem(i)));
		}
		setMeasuredDimension(resolveSize(width + TEXT_SIZE * 2, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(TEXT_SIZE);
		int h = getItemHeight();
		int center = getHeight() / 2;
		paint.setColor(Color.parseColor("#23cdb7"));
		// Two lines frame the selected row at the vertical centre.
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
		// ascent+descent is negative; subtracting half of it centres the text vertically on each
		// row.
		float textOffset = (paint.ascent() + paint.descent()) / 2;
		// One extra row above and below draws rows that are sliding into view; with 5 visible
		// rows, i runs from -3 to 3.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = getItemText(currentItem + i);
			if (text != null) {
				paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
				canvas.drawText(text, getWidth() / 2f, center + i * h + scrollingOffset - textOffset, paint);
			}
		}
	}
}
