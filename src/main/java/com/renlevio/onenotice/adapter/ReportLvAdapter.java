/*
 * Binds report reasons to rows with a checked or unchecked icon. Tapping a row flips that model's
 * select field and redraws, so the selection lives in the models themselves. The caller reads the
 * selection back from the same list it passed to setData.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.ReportDataModel;

import java.util.ArrayList;

/**
 * 举报原因（多选）。点一行就把该条的 select 在 0 和 1 之间切换；列表按引用保存，调用方读 select 即得所选
 */
public class ReportLvAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Starts empty so that getCount works before setData is called.
     */
    private ArrayList<ReportDataModel> mData = new ArrayList<>();

    public ReportLvAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<ReportDataModel> data) {
        // Stored by reference, not copied, so each toggle writes into the caller's own objects.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ReportDataModel model = (ReportDataModel) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_report_reason, parent, false);
            holder.mNameTV = (TextView) convertView.findViewById(R.id.report_name_tv);
            holder.mSelectIV = (ImageView) convertView.findViewById(R.id.report_select_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mNameTV.setText(model.name);
        // Only select == 1 shows the checked icon; any other value shows unchecked.
        holder.mSelectIV.setImageResource(model.select == 1 ? R.mipmap.myplay_agree : R.mipmap.myplay_agree_no);
        // 复用的行也要换成本条的监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps 1 to 0 and any other value to 1, so a stray 2, for example, becomes 1 and
                // shows as checked.
                model.select = model.select == 1 ? 0 : 1;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView mNameTV;
        private ImageView mSelectIV;
    }
}
