/*
 * A paged envelope that holds HotDynamicModel entries in data and a PageDataModel in page; callers
 * must null-check both before iterating or reading the paging values.
 */
package com.renlevio.onenotice.module.hotmodel;

import com.renlevio.onenotice.module.BaseModel;
import com.renlevio.onenotice.module.details.PageDataModel;

import java.util.ArrayList;

public class BaseHotDynamicModel extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<HotDynamicModel> data;
    public PageDataModel page;
}
