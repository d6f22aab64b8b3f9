/*
 * Job filter menu adapter that adds setData to JobListSelectAdapter, so the data can arrive after
 * the menu was built with an empty list.
 */
package com.renlevio.onenotice.adapter.popmenu;

import android.content.Context;

import com.renlevio.onenotice.module.JoblabeModel;

import java.util.ArrayList;

/**
 * 演员职业筛选菜单：JobListSelectAdapter 加上 setData（菜单先给空列表，数据到了再交来）
 */
public class RenJobSelectAdapter extends JobListSelectAdapter {

    public RenJobSelectAdapter(Context context, ArrayList<JoblabeModel> data) {
        super(context, data);
    }

    /**
     * The menu refills the list it passed to the constructor and hands that same list in, so
     * usually only a redraw is needed; another list replaces the contents.
     */
    public void setData(ArrayList<JoblabeModel> data) {
        // The identity check matters: if data is mJobs, clear would empty the very list about to
        // be copied back, leaving no entries.
        if (data != mJobs) {
            mJobs.clear();
            mJobs.addAll(data);
        }
        notifyDataSetChanged();
    }
}
