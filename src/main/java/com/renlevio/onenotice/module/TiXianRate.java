/*
 * Response holding a return code, a message and a DataBean with one float, proceduref.
 */
package com.renlevio.onenotice.module;

public class TiXianRate extends BaseModel {

    public int retCode;
    public String message;
    public DataBean data;

    public static class DataBean {
        public float proceduref;
    }
}
