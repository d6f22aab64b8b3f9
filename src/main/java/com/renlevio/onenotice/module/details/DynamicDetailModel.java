/*
 * An envelope of retCode, message and one DynamicDetailHeadModel in data, which is null until
 * assigned.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class DynamicDetailModel extends BaseModel {

    public int retCode;
    public String message;
    public DynamicDetailHeadModel data;
}
