/*
 * Holds a url String and four ints, crown, intagral, identity and status, each of which reads 0
 * when unset.
 */
package com.renlevio.onenotice.module.mine;

import com.renlevio.onenotice.module.BaseModel;

public class StarAuthInfoDataModel extends BaseModel {

    public String url;
    public int crown;
    public int intagral;
    public int identity;
    public int status;
}
