// Stand-in for the com.wyuxks.imui chat kit (not served by any registry): a page of chat history (chat/qryChatInfo).
package com.wyuxks.imui.model;

import java.util.ArrayList;

public class IMessageModel {
    public int retCode;
    public String message;
    public ArrayList<IMessage> data;
    public Page page;

    public static class Page {
        public int counts;
        public int curPage;
        public int pageSize;
        public int totalPage;
    }
}
