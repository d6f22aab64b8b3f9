/*
 * Response carrying a return code, a message and a list of UserLabelDataModel rows.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class UserLabelListModel extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<UserLabelDataModel> data;
}
