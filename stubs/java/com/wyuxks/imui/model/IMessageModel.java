// Stand-in for the chat kit's (com.wyuxks.imui) chat-history answer: one page of messages.
package com.wyuxks.imui.model;

import java.util.List;

public class IMessageModel {
    public int retCode;
    public String message;
    public List<IMessage> data;
    public Page page;

    public IMessageModel() {
    }

    public static class Page {
        public int totalPage;
    }
}
