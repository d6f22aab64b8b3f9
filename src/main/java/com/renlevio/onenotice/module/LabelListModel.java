/*
 * Response carrying a list of LabelDataModel labels.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class LabelListModel extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<LabelDataModel> data;
}
