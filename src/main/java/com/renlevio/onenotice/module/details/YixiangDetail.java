/*
 * Groups lists of JobsModel and LablesModel with the jobdescribe and site Strings; either list may
 * be null until assigned.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

import java.util.ArrayList;

public class YixiangDetail extends BaseModel {

    public ArrayList<JobsModel> jobs;
    public ArrayList<LablesModel> lables;
    public String jobdescribe;
    public String site;
}
