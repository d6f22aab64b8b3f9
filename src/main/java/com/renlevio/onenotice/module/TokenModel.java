/*
 * Holds two strings, access_token and openid, and no other fields of its own.
 */
package com.renlevio.onenotice.module;

public class TokenModel extends BaseModel {

    public String access_token;
    public String openid;
}
