/*
 * Response whose data is a single string rather than an object.
 */
package com.renlevio.onenotice.module;

public class AipayModel extends BaseModel {

    public int retCode;
    public String message;
    public String data;
}
