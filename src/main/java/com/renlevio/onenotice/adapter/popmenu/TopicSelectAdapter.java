/*
 * Topic grid for the work-topic menu; it only passes the context and list to LabelListAdapter.
 */
package com.renlevio.onenotice.adapter.popmenu;

import android.content.Context;

import com.renlevio.onenotice.adapter.LabelListAdapter;
import com.renlevio.onenotice.module.LabelDataModel;

import java.util.ArrayList;

/**
 * 作品话题选择菜单的网格：即 LabelListAdapter 的标签，getItem 给出 LabelDataModel
 */
public class TopicSelectAdapter extends LabelListAdapter {

    public TopicSelectAdapter(Context context, ArrayList<LabelDataModel> data) {
        super(context, data);
    }
}
