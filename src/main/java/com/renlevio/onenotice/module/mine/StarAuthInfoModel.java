/*
 * An envelope of retCode, message and one StarAuthInfoDataModel, which is null until assigned.
 */
package com.renlevio.onenotice.module.mine;

import com.renlevio.onenotice.module.BaseModel;

public class StarAuthInfoModel extends BaseModel {

    public int retCode;
    public String message;
    public StarAuthInfoDataModel data;
}
