/*
 * Wraps a nested ContentBean together with an int type; content is null until assigned, and
 * ContentBean has its own String content field.
 */
package com.renlevio.onenotice.module.chat;

public class MessageModel {

    public ContentBean content;
    public int type;

    public static class ContentBean {

        public int sendUser;
        public int source;
        public String address;
        public String content;
    }
}
