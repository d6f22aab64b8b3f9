/*
 * Hosts the chat screen: reads the group id and chat name from the launching intent, records the
 * group id on the application object, attaches an IMChatFragment that receives the same extras as
 * its arguments, and clears temporary picture and voice files.
 */
package chatui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import chatui.fragment.IMChatFragment;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.wyuxks.imui.utils.FileUtils;

/**
 * 聊天页面
 */
public class IMChatActivity extends FragmentActivity {
    private IMChatFragment chatFragment;
    int chatID;
    private String chatName;

    private TextView chatNameTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_chat);
        StatusBarUtil.setStatusBarColor(this, com.wyuxks.imui.R.color.white);
        // getExtras is read with no null check, so the launching intent must carry extras; a
        // missing groupid falls back to 0.
        chatID = getIntent().getExtras().getInt("groupid", 0);
        chatName = getIntent().getExtras().getString("chatName");
        BaseApplication.getInstance().setGroudID(chatID);
        if (savedInstanceState == null) {//重建时容器里已有恢复的会话
            chatFragment =new IMChatFragment();
            //pass parameters to chat fragment
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chatFragment).commit();
        }
        FileUtils.deleteTempPicAndVoice();
    }


}
