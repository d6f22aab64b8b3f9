/*
 * A paged envelope of IntafraExchangeDataModel entries with a PageDataModel, retCode and message;
 * data and page stay null until assigned.
 */
package com.renlevio.onenotice.module.mine;

import com.renlevio.onenotice.module.BaseModel;
import com.renlevio.onenotice.module.details.PageDataModel;

import java.util.ArrayList;

public class IntafralExchangeModel extends BaseModel{


    public String message;
    public PageDataModel page;
    public int retCode;
    public ArrayList<IntafraExchangeDataModel> data;


}
