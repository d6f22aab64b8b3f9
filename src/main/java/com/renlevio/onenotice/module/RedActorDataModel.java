/*
 * One list row: an id, an image URL string, a nickname and the intagral count.
 */
package com.renlevio.onenotice.module;

public class RedActorDataModel extends BaseModel {

    public int id;
    public String imageurl;
    public String nickname;
    public int intagral;
}
