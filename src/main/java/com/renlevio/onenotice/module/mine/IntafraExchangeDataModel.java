/*
 * One entry of IntafralExchangeModel's data list; the ids and intagral are ints, while createtime
 * and intagralname are raw Strings.
 */
package com.renlevio.onenotice.module.mine;

import com.renlevio.onenotice.module.BaseModel;

public class IntafraExchangeDataModel extends BaseModel {


    public int id;
    public int intagralid;
    public int userid;
    public int intagral;
    public String createtime;
    public String intagralname;
    public int usertype;
}
