/*
 * Uses ecode and emsg where the other envelopes use retCode and message, and wraps an UpdateInfo.
 */
package com.renlevio.onenotice.module.updata;

import com.renlevio.onenotice.module.BaseModel;

public class UpdateModel extends BaseModel {
    public int ecode;
    public String emsg;
    public UpdateInfo data;
}
