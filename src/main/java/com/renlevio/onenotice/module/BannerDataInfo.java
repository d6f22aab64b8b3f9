/*
 * One banner entry: an image URL, an int type, an id and a link URL.
 */
package com.renlevio.onenotice.module;

public class BannerDataInfo extends BaseModel {

    public String bannerurl;
    public int type;
    public int bannerid;
    public String linkurl;
}
