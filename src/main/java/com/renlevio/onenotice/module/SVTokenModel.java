/*
 * Response whose data field is one string, alongside the return code and message.
 */
package com.renlevio.onenotice.module;

public class SVTokenModel extends BaseModel {

    public int retCode;
    public String message;
    public String data;
}
