/*
 * Carries retCode and a PingjiaDetail, but unlike the other envelopes it has no message field.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class PingjiaDataModel extends BaseModel{

    public int retCode;
    public PingjiaDetail data;
}
