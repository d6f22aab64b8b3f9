/*
 * Response carrying a list of JifenStoryDataModel items.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class JifenStoryModel extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<JifenStoryDataModel> data;
}
