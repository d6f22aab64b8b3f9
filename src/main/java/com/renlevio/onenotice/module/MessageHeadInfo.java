/*
 * Response wrapper that pairs a return code and message with one MessageHeadDataInfo.
 */
package com.renlevio.onenotice.module;

public class MessageHeadInfo extends BaseModel {

    public int retCode;
    public String message;
    public MessageHeadDataInfo data;
}
