/*
 * Holds a single jobname String; YixiangDetail keeps a list of these.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class JobsModel extends BaseModel {

    public String jobname;
}
