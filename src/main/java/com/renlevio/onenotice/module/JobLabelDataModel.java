/*
 * Response carrying the JoblabeModel labels used by the job-list adapters.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class JobLabelDataModel extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<JoblabeModel> data;
}
