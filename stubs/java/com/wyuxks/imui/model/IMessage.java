// Stand-in for the com.wyuxks.imui chat kit (not served by any registry): one chat message, as the server's
// chat/qryChatInfo answers it and as the chat screen builds it.
package com.wyuxks.imui.model;

public class IMessage {
    public int id;
    public int infoType;   // 1 voice, 2 text, 4 image
    public int userId;
    public int groupid;
    public int soundtime;
    public int status;     // 100 sent, 101 failed, 102 sending
    public int direct;     // 1 sent, 2 received
    public int fileSatus;  // 200 ready to send, 201 file not uploaded
    public String headImg;
    public String createtime;
    public String txt;
    public String url;
    public String nickname;

    public IMessage() {
    }
}
