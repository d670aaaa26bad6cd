// Replacement of SwipeMenuListView's SwipeMenuCreator: fills the swipe menu of each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
