/*
 * Single choice over job labels: changeState sets select to true on the chosen index, sets it to
 * false on all the others, and redraws.
 */
package com.renlevio.onenotice.adapter.popmenu;

import android.content.Context;

import com.renlevio.onenotice.adapter.JobListAdapter;
import com.renlevio.onenotice.module.JoblabeModel;

import java.util.ArrayList;

/**
 * 职业标签单选：JobListAdapter 按每条的 select 高亮，changeState 只让所选的一条为 true
 */
public class JobListSelectAdapter extends JobListAdapter {
    /**
     * The list the caller passed, kept so that changeState can reach the models.
     */
    protected ArrayList<JoblabeModel> mJobs;

    public JobListSelectAdapter(Context context, ArrayList<JoblabeModel> data) {
        super(context, data);
        mJobs = data;
    }

    /**
     * -1 clears the selection.
     */
    public void changeState(int position) {
        for (int i = 0; i < mJobs.size(); i++) {
            // With 4 entries and position 2, entries 0, 1 and 3 become false and entry 2 becomes
            // true. Any index outside the list leaves every entry false.
            mJobs.get(i).select = i == position;
        }
        notifyDataSetChanged();
    }
}
