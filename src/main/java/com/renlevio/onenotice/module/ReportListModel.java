/*
 * Response carrying a return code, a message and a list of ReportDataModel rows.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class ReportListModel extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<ReportDataModel> data;
}
