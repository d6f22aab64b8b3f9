/*
 * Pairs the lablename and labletype Strings; YixiangDetail keeps a list of these.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class LablesModel extends BaseModel {

    public String lablename;
    public String labletype;
}
