/*
 * Popup window that applies the app's popup animation style and a translucent black background
 * drawable to whatever content view it is given.
 */
package com.hl.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.hl.R;

public class BasePopWindow extends PopupWindow {

    public BasePopWindow(View contentView, int width, int height,
            boolean focusable, View blackGround) {
        super(contentView, width, height, focusable);
        setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0xB0000000);             
        setBackgroundDrawable(dw);  
        
    }

}
