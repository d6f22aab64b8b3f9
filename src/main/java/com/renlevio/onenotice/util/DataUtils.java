/*
 * Builds the UTF-8 JSON body for the socket login and logout frames from the current user; with no
 * user logged in the id is 0, giving {"userId":0,"usertype":1}.
 */
package com.renlevio.onenotice.util;

import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.user.User;

import java.nio.charset.Charset;

public class DataUtils {

    //socket登录/登出包：当前用户的id
    public static byte[] getLoginInfoPacket() {
        User user = UserManager.getInstance().getUser();
        int userId = user == null ? 0 : user.data.id;
        return ("{\"userId\":" + userId + ",\"usertype\":1}").getBytes(Charset.forName("UTF-8"));
    }
}
