// Stand-in for the chat kit's (com.wyuxks.imui) message: one chat message as the server sends it, plus
// the client-side state (status 102 sending / 100 sent / 101 failed, direct, fileSatus).
package com.wyuxks.imui.model;

public class IMessage {
    public int id;
    public int infoType;
    public int userId;
    public int groupid;
    public int soundtime;
    public int status;
    public int direct;
    public int fileSatus;
    public String headImg;
    public String createtime;
    public String txt;
    public String url;
    public String nickname;

    public IMessage() {
    }
}
