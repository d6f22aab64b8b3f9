// Stand-in for Android-PickerView's (com.bigkoo.pickerview) OptionsPickerView: instead of wheels, a dialog
// lists every first-level option joined with each of its second-level options; 确定 reports the checked
// one. setCyclic and isCenterLabel are wheel settings and have nothing to act on in a list.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    private final Builder mBuilder;
    private final List<String> mLabels = new ArrayList<>();
    private final List<int[]> mPositions = new ArrayList<>();

    OptionsPickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        mLabels.clear();
        mPositions.clear();
        for (int i = 0; i < options1Items.size(); i++) {
            String first = options1Items.get(i) + mBuilder.mLabel1;
            List<T> seconds = options2Items == null || i >= options2Items.size() ? null : options2Items.get(i);
            if (seconds == null || seconds.isEmpty()) {
                mLabels.add(first);
                mPositions.add(new int[]{i, 0});
            } else {
                for (int j = 0; j < seconds.size(); j++) {
                    mLabels.add(first + " " + seconds.get(j) + mBuilder.mLabel2);
                    mPositions.add(new int[]{i, j});
                }
            }
        }
    }

    public void show() {
        final int[] checked = {0};
        for (int k = 0; k < mPositions.size(); k++) {
            if (mPositions.get(k)[0] == mBuilder.mOption1 && mPositions.get(k)[1] == mBuilder.mOption2) {
                checked[0] = k;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mBuilder.mContext,
                android.R.layout.simple_list_item_single_choice, mLabels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.mTextSize);
                return view;
            }
        };
        final AlertDialog dialog = new AlertDialog.Builder(mBuilder.mContext)
                .setSingleChoiceItems(adapter, checked[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        checked[0] = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setCanceledOnTouchOutside(mBuilder.mOutSideCancelable);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!mPositions.isEmpty()) {
                    int[] pick = mPositions.get(checked[0]);
                    mBuilder.mListener.onOptionsSelect(pick[0], pick[1], 0, v);
                }
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private int mTextSize = 18;
        private String mLabel1 = "";
        private String mLabel2 = "";
        private int mOption1;
        private int mOption2;
        private boolean mOutSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setContentTextSize(int size) {
            mTextSize = size;
            return this;
        }

        /** Units appended to the first, second and third option. */
        public Builder setLabels(String label1, String label2, String label3) {
            // label3 is dropped, since the list built by setPicker never has a third level to
            // carry it.
            mLabel1 = label1 == null ? "" : label1;
            mLabel2 = label2 == null ? "" : label2;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            mOption1 = option1;
            mOption2 = option2;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mOutSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
