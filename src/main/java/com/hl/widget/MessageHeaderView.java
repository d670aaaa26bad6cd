/*
 * Header view that inflates a message-item layout into itself at construction. It keeps references
 * to the layout's title, head image and content views for subclasses and callers.
 */
package com.hl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.R;

public class MessageHeaderView extends RelativeLayout
{
    
    /**
     * The inflated item layout, added as this view's child filling its width and height.
     */
    private RelativeLayout mContainer;
    
    protected TextView txtTitle;
    
    protected TextView txtContent;
    
    protected TextView txtTime;
    
    protected ImageView imgHead;
    
    public MessageHeaderView(Context context, AttributeSet attrs)
    {
        
        super(context, attrs);
        initView(context);
    }
    
    public MessageHeaderView(Context context)
    {
        super(context);
        initView(context);
    }
    
    private void initView(Context context)
    {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Aligns the container's bottom with the sibling whose id is 10.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, 10);
        mContainer = (RelativeLayout)LayoutInflater.from(context).inflate(
                R.layout.message_frist_item, null);
        // No time view is looked up here, so txtTime stays null until setTxtTime is called.
        txtTitle = (TextView)mContainer.findViewById(R.id.frist_item_title);
        imgHead = (ImageView)mContainer.findViewById(R.id.frist_item_head);
        txtContent = (TextView)mContainer.findViewById(R.id.frist_item_content);
        addView(mContainer, lp);
    }
    
    /**
     * Setters only swap the stored reference; the new view is not added to the layout, and the
     * inflated one stays on screen.
     */
    public void setTxtTitle(TextView txtTitle)
    {
        this.txtTitle = txtTitle;
    }
    
    public void setTxtContent(TextView txtContent)
    {
        this.txtContent = txtContent;
    }
    
    public void setTxtTime(TextView txtTime)
    {
        this.txtTime = txtTime;
    }
    
    public void setImgHead(ImageView imgHead)
    {
        this.imgHead = imgHead;
    }
    
}
