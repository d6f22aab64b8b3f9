/*
 * An envelope of retCode, message and one UserContent in data, which is null until assigned.
 */
package com.renlevio.onenotice.module.user;

import com.renlevio.onenotice.module.BaseModel;

public class User extends BaseModel {

    public int retCode;
    public String message;
    public UserContent data;
}
