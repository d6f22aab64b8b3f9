// Stand-in for the chat kit's (com.wyuxks.imui) message-row click listener.
package com.wyuxks.imui.listener;

import com.wyuxks.imui.model.IMessage;

public interface MessageListItemClickListener {
    /** The failed mark of an outgoing message was clicked. */
    void onResendClick(IMessage message);

    /** Returns true when handled; otherwise the row's own action runs (a voice message plays). */
    boolean onBubbleClick(IMessage message);

    void onBubbleLongClick(IMessage message);

    void onUserAvatarClick(int userId);

    void onUserAvatarLongClick(int userId);
}
