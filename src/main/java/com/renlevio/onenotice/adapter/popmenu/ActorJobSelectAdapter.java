/*
 * Job-label grid for the actor job menu. It adds nothing to JobListAdapter and only passes the
 * context and list through.
 */
package com.renlevio.onenotice.adapter.popmenu;

import android.content.Context;

import com.renlevio.onenotice.adapter.JobListAdapter;
import com.renlevio.onenotice.module.JoblabeModel;

import java.util.ArrayList;

/**
 * 演员职业选择菜单的网格：即 JobListAdapter 的职业标签
 */
public class ActorJobSelectAdapter extends JobListAdapter {

    public ActorJobSelectAdapter(Context context, ArrayList<JoblabeModel> data) {
        super(context, data);
    }
}
