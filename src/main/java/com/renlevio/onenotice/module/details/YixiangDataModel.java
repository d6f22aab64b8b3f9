/*
 * An envelope of retCode, message and one YixiangDetail in data.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class YixiangDataModel extends BaseModel {

    public int retCode;
    public String message;
    public YixiangDetail data;
}
