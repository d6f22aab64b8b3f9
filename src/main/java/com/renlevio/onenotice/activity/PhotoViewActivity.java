/*
 * Shows full-screen images from the "worksimg" extra, a string of addresses separated by
 * semicolons, in a pager that opens at the "position" extra (default 0). With no addresses, a
 * placeholder image appears instead, and tapping it closes the screen.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.adapter.PhotoViewAdapter;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseNoSelectActivity {


    private ViewPager mPager;
    private ArrayList<String> listItems;
    private ImageView mNpPic;
    private ProgressBar mBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before setContentView, so the layout is shown without the
        // status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photoview);

        Intent intent = getIntent();
        int position = intent.getIntExtra("position", 0);
        String worksimg = intent.getStringExtra("worksimg");

        mNpPic = (ImageView) findViewById(R.id.no_pic_image);
        mBar = (ProgressBar) findViewById(R.id.progress_bar);

        if(!TextUtils.isEmpty(worksimg)){
            mNpPic.setVisibility(View.INVISIBLE);
            mBar.setVisibility(View.VISIBLE);
            // Splitting on ';' matches the semicolon-terminated strings built when publishing;
            // e.g. "a;b;" gives ["a", "b"], because split drops trailing empty strings.
            String[] worksimgs = worksimg.split(";");
            listItems = new ArrayList<String>();
            for (int i=0;i<worksimgs.length;i++){
                listItems.add(worksimgs[i]);
            }
            mPager = (ViewPager) findViewById(R.id.photo_pager);
            PhotoViewAdapter adapter = new PhotoViewAdapter(this,listItems);
            // The adapter receives the progress bar that was just made visible, so loading
            // feedback is left to it.
            adapter.setBar(mBar);
            mPager.setAdapter(adapter);
            // A position outside the list is clamped by ViewPager to a valid page.
            mPager.setCurrentItem(position);
        }else{
            mNpPic.setVisibility(View.VISIBLE);
            mBar.setVisibility(View.INVISIBLE);
            mNpPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }


    }



}
