/*
 * Empty support-library Fragment subclass that adds no fields or behavior.
 */
package com.renlevio.onenotice.view.fragment.home;

import android.support.v4.app.Fragment;

public class CommonFragment extends Fragment {
}
