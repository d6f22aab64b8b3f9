/*
 * Shows a one-field edit screen whose title and hint come from the launching intent, and returns
 * the entered text to the caller in the "result" extra. onCreate reads the extras and wires the
 * views. onClick on the confirm text view returns the trimmed input, or the original value when
 * the field is left blank. Only when the title is "艺名" does the activity register itself as a
 * TextWatcher, and afterTextChanged then trims the text to a byte budget.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.util.StatusBarUtil;

public class BianjiActivity extends BaseActivity implements View.OnClickListener,TextWatcher{

    private TextView mInputTV;
    private EditText mInformationInputET;
    private TextView mTitle;
    private String information;
    private String title;
    // 艺名输入允许的最大字节数
    private int MAX_BYTE_LENGTH = 24;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_put);
        StatusBarUtil.setStatusBarColor(this, R.color.white);

        Intent intent = getIntent();
        information = intent.getStringExtra("information");
        title = intent.getStringExtra("title");

        mInputTV = findViewById(R.id.information_input_tv);
        mTitle = findViewById(R.id.title);
        mInputTV.setOnClickListener(this);
        mInformationInputET = findViewById(R.id.information_input_et);

        // The previous value is only shown as a hint, so the field starts empty and a blank submit
        // falls back to it in onClick.
        if (!TextUtils.isEmpty(information)){
            mInformationInputET.setHint(information);
        }
        mTitle.setText(title);
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // title is dereferenced here, so the intent must carry a "title" extra.
        if (title.equals("艺名")) {
            mInformationInputET.addTextChangedListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.information_input_tv:
                String name = mInformationInputET.getText().toString().trim();
                System.out.println("zhiliao"+name);
                if (!TextUtils.isEmpty(name)) {
                    System.out.println("AAAAAaaaaa");
                    // The launching intent is reused as the result data, so its original extras go
                    // back along with "result"; the result code is 0.
                    Intent intent = getIntent();
                    intent.putExtra("result", name);
                    setResult(0, intent);
                    finish();
                } else {
                    System.out.println("BBBBBbbbbb");
                    Intent intent = getIntent();
                    // With blank input the caller gets back the value it passed in, which is null
                    // if no "information" extra was given.
                    intent.putExtra("result", information);
                    setResult(0, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String editStr = mInformationInputET.getText().toString();
        int len = 0;
        int index = 0;
        // The byte count only grows, so once it passes the limit the last index checked is always
        // the final character, and one pass drops just that character. Example: 25 ASCII letters
        // reach 25 bytes at i = 24 and are cut to the first 24.
        for (int i = 0; i < editStr.length(); i++) {
            String temp = editStr.substring(i, i + 1);
            len += temp.getBytes().length;
            if (len > MAX_BYTE_LENGTH) {
                index = i;
            }
        }
        if (len > MAX_BYTE_LENGTH) {
            // setText fires afterTextChanged again, so pasted text far over the limit loses one
            // character per call until it fits. Moving the cursor to the end keeps typing at the
            // tail after the replacement.
            mInformationInputET.setText(editable.subSequence(0, index));
            mInformationInputET.setSelection(mInformationInputET.getText().toString().length());
        }
    }
}
