/*
 * ListView with a pull-to-refresh header and a load-more footer that report to an
 * IXListViewListener. The header's visible height is the height of its inner layout. onTouchEvent
 * grows it while the list is at its top and the finger moves down. Releasing beyond mHeaderHeight
 * starts a refresh and holds the header open until stopRefresh. The footer appears only after
 * setPullLoadEnable(true); it loads more when clicked or when scrolling stops at the end, until
 * stopLoadMore. The view is its own scroll listener and forwards events to any listener the caller
 * sets.
 */
package com.hl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.util.MathUtil;

/**
 * 下拉刷新、上拉加载更多的 ListView。头部占第 0 项：下拉超过头部高度后松开刷新；
 * 点击底部或滑到底部时加载更多
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListener;
	/**
	 * The caller's scroll listener, kept separately because the list's real listener is this view.
	 */
	private OnScrollListener mScrollListener;
	private LinearLayout mHeaderContent, mFooterContent;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	/**
	 * 60 dp in pixels: the refresh threshold, the height held while refreshing, and the footer
	 * height.
	 */
	private int mHeaderHeight;
	/**
	 * -1 means no touch position has been recorded yet.
	 */
	private float mLastY = -1;
	private boolean mPullRefreshing, mPullLoading, mEnablePullLoad;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = MathUtil.dp2px(60, context);
		// 头部：外层随内容高度变化，内容高度即下拉距离
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header at position 0, so getFirstVisiblePosition() == 0 means
		// the list is at its top.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterContent.addView(mFooterHint);
		footer.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// The footer starts hidden; setPullLoadEnable shows it.
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// super is called directly because the override below only stores the caller's listener.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Collapses the header fully; setHeaderHeight resets the hint because refreshing is
			// now false.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights from upward drags are clamped to 0.
		mHeaderContent.getLayoutParams().height = Math.max(height, 0);
		mHeaderContent.requestLayout();
		if (mPullRefreshing) {
			mHeaderHint.setText("正在加载...");
		} else {
			// The hint tells whether releasing now would refresh.
			mHeaderHint.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		// Guards against a second load while one is pending, and against loading while disabled.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterHint.setText("正在加载...");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded position, such as after ACTION_UP reset it, starts from the
			// current point with a delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header changes only at the top of the list, when it is already open or the
			// finger moves down; upward moves then shrink it.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// Damped by 1.8: a 90 px drag adds 50 px of header.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / 1.8f));
				// Keeps the list pinned to its top while the header changes height.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				// With a 180 px threshold, releasing at 200 starts a refresh and the header
				// settles at 180; releasing at 120 collapses it to 0.
				if (!mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			break;
		}
		// The list's own scrolling still receives every event.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在底部时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			// Requires at least one data row besides the header and footer, so an empty list never
			// triggers a load.
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
