/*
 * Holds only an openid string, beyond whatever BaseModel supplies.
 */
package com.renlevio.onenotice.module;

public class WeixinUserModel extends BaseModel {

    public String openid;
}
