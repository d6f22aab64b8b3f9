/*
 * Keeps the current user in memory in a lazily created singleton; this class stores the user
 * nowhere else.
 */
package com.renlevio.onenotice.manager;

import com.renlevio.onenotice.module.user.User;

/**
 * 当前登录的用户
 */
public class UserManager {
    private static UserManager mInstance;
    /**
     * Null until setUser is called and again after removeUser, so callers must check for null
     * before use.
     */
    private User user;

    public static synchronized UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void removeUser() {
        user = null;
    }
}
