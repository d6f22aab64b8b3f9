/*
 * Chat-group list response. ConversationListAdapter shows groupname and hides the badge when
 * unreadCount is 0 or less.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class ConversationModel extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<DataBean> data;

    public static class DataBean {
        public int id;
        public String groupname;
        public int unreadCount;
    }
}
