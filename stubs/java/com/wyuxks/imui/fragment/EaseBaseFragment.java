// Stand-in for the chat kit's (com.wyuxks.imui) base fragment: once the activity is created it finds the
// title bar (R.id.title_bar in the fragment's view), then calls initView() and setUpView() in that order.
package com.wyuxks.imui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wyuxks.imui.R;
import com.wyuxks.imui.widget.IMTitleBar;

public abstract class EaseBaseFragment extends Fragment {
    protected IMTitleBar titleBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar = (IMTitleBar) getView().findViewById(R.id.title_bar);
        initView();
        setUpView();
    }

    /** Finds and sets up the views. */
    protected abstract void initView();

    /** Fills in the title bar and listeners; runs after initView. */
    protected abstract void setUpView();
}
