/*
 * Response carrying a list of BannerDataInfo entries.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class BannerListInfo extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<BannerDataInfo> data;
}
