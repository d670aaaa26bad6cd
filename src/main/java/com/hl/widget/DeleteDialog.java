/*
 * Untitled confirmation dialog with two buttons from its layout. Either button simply cancels the
 * dialog, so it has no separate outcome for agree and disagree.
 */
package com.hl.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.hl.R;

public class DeleteDialog extends Dialog implements View.OnClickListener
{
    
    private Button btnagree;
    
    private Button btnunagree;
    
    public DeleteDialog(Context context, int theme)
    {
        super(context);
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window raises an
        // error.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.delete_select);
        
        btnagree = (Button)findViewById(R.id.btn_yes_agree);
        btnunagree = (Button)findViewById(R.id.btn_no_agree);
        
        btnagree.setOnClickListener(this);
        btnunagree.setOnClickListener(this);
        
    }
    
    @Override
    public void onClick(View v)
    {
        // Both branches do the same thing; a click on any other view does nothing.
        if (v == btnagree)
        {
            this.cancel();
            
        }
        else if (v == btnunagree)
        {
            this.cancel();
        }
    }
    
}
