/*
 * Response carrying a list of ActorListInfo entries.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class BannerActorListInfo extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<ActorListInfo> data;
}
