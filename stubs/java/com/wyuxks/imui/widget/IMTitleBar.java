// Stand-in for the chat kit's (com.wyuxks.imui) title bar: a "返回" on the left and a centred title.
package com.wyuxks.imui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wyuxks.imui.R;

public class IMTitleBar extends RelativeLayout {
    private TextView mLeftView;
    private TextView mTitleView;

    public IMTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_title_bar, this);
        mLeftView = (TextView) findViewById(R.id.im_title_left);
        mTitleView = (TextView) findViewById(R.id.im_title);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }
}
