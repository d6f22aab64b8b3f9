/*
 * Shows the last guide page, whose start button records that the guide was seen and then moves the
 * user on to the home screen. The flag is written through the shared preference manager before the
 * activity changes.
 */
package com.renlevio.onenotice.view.guidefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.HomeActivity;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.view.fragment.BaseFragment;

public class GuideFragment4 extends BaseFragment {
    private View mContentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_guide4, container, false);
        Button button = (Button) mContentView.findViewById(R.id.start_btn);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the is_show_guide flag to true through the SPManager singleton.
                SPManager.getInstance().putBoolean("is_show_guide", true);
                // Finishing the hosting activity removes it from the back stack, so back on the
                // home screen does not return to the guide; finish only schedules the close, so
                // the fragment is still attached when startActivity runs next.
                getActivity().finish();
                startActivity(new Intent(getContext(), HomeActivity.class));
            }
        });

        return mContentView;
    }

}
