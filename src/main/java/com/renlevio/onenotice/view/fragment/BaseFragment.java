/*
 * Fragment base class that only adds a protected Context field, mContext, for subclasses.
 */
package com.renlevio.onenotice.view.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected Context mContext;
}
