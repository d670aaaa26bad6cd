/*
 * Grid view that swallows move gestures, so a finger drag over it neither scrolls the grid nor
 * reaches its children. Down and up events still dispatch normally, so taps on items keep working.
 */
package com.hl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class BottomGridView extends GridView{

	public BottomGridView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public BottomGridView(Context context, AttributeSet attrs) {
	    super(context, attrs); 
    }
 
    public BottomGridView(Context context) {
	    super(context); 
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
            
        }
        return super.dispatchTouchEvent(ev);
        
    }
}
