// Stand-in for the chat kit's (com.wyuxks.imui) input bar: a text box with a send button, a voice/keyboard
// switch that swaps the box for a press-to-speak button, and a "+" that opens the extend menu below.
package com.wyuxks.imui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wyuxks.imui.R;

import java.util.List;

public class IMChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    private EditText mEditText;
    private Button mVoiceButton;
    private Button mSpeakButton;
    private IMChatExtendMenu mExtendMenu;
    private ChatInputMenuListener mListener;

    public IMChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.im_chat_input_menu, this);
        mEditText = (EditText) findViewById(R.id.im_edit);
        mVoiceButton = (Button) findViewById(R.id.im_btn_voice);
        mSpeakButton = (Button) findViewById(R.id.im_btn_speak);
        mExtendMenu = (IMChatExtendMenu) findViewById(R.id.im_extend_menu);
    }

    /** Extend menu items must be registered before init. */
    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       IMChatExtendMenu.IMChatExtendMenuItemClickListener listener) {
        mExtendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    /** groups: emoji groups; this bar has no emoji panel, so they are not used. */
    public void init(List<?> groups) {
        mExtendMenu.init();
        findViewById(R.id.im_btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                if (!TextUtils.isEmpty(text) && mListener != null) {
                    mEditText.setText("");
                    mListener.onSendMessage(text);
                }
            }
        });
        mVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toVoice = mSpeakButton.getVisibility() != VISIBLE;
                mSpeakButton.setVisibility(toVoice ? VISIBLE : GONE);
                mEditText.setVisibility(toVoice ? GONE : VISIBLE);
                mVoiceButton.setText(toVoice ? R.string.im_keyboard : R.string.im_voice);
                hideExtendMenuContainer();
            }
        });
        findViewById(R.id.im_btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExtendMenu.setVisibility(mExtendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        mSpeakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mListener != null && mListener.onPressToSpeakBtnTouch(v, event);
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        mListener = listener;
    }

    public void hideExtendMenuContainer() {
        mExtendMenu.setVisibility(GONE);
    }

    /** Closes the extend menu if open and returns false; true when nothing was open. */
    public boolean onBackPressed() {
        if (mExtendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }
}
