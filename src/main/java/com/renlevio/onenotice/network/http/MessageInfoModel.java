/*
 * A paged envelope in the network.http package that holds MessageInfoDataModel entries and a
 * PageDataModel; unlike most envelopes, it has retCode but no message field.
 */
package com.renlevio.onenotice.network.http;

import com.renlevio.onenotice.module.BaseModel;
import com.renlevio.onenotice.module.MessageInfoDataModel;
import com.renlevio.onenotice.module.details.PageDataModel;

import java.util.ArrayList;

public class MessageInfoModel extends BaseModel {

    public int retCode;
    public ArrayList<MessageInfoDataModel> data;
    public PageDataModel page;
}
