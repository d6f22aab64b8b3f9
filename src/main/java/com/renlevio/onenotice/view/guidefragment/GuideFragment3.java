/*
 * Third guide page, which inflates fragment_guide3 without attaching it. Like the other guide
 * pages, it extends BaseFragment but never uses mContext.
 */
package com.renlevio.onenotice.view.guidefragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.view.fragment.BaseFragment;

public class GuideFragment3 extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide3, container, false);
    }
}
