/*
 * Shows a title-less two-button dialog from the pay_in_shop layout, using the theme passed to the
 * constructor, and either button simply closes it.
 */
package com.hl.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.hl.R;

public class SecondPayOkDialog extends Dialog implements View.OnClickListener {
    private Button btnagree;
    private Button btnunagree;

    public SecondPayOkDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_in_shop);
        btnagree=(Button) findViewById(R.id.btn_yes_agree);
        btnunagree=(Button)findViewById(R.id.btn_no_agree);
        btnagree.setOnClickListener(this);
        btnunagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons call cancel(), so they have the same effect and nothing is passed back from
        // here.
        if(v==btnagree){
            cancel();

        }else if(v==btnunagree){
            cancel();

        }

    }
}
