/*
 * A paged list envelope: data holds HotActorModel entries and page holds a PageDataModel, and both
 * are null until assigned.
 */
package com.renlevio.onenotice.module.hotmodel;

import com.renlevio.onenotice.module.BaseModel;
import com.renlevio.onenotice.module.details.PageDataModel;

import java.util.ArrayList;

public class BaseHotActorModel extends BaseModel {

    public String message;
    public ArrayList<HotActorModel> data;
    public PageDataModel page;
    public int retCode;
}
