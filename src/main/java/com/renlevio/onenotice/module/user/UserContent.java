/*
 * A public-field account record that extends BaseModel; every field is mutable and unvalidated,
 * and ints such as usertype, identity and authStatus read 0 when never set.
 */
package com.renlevio.onenotice.module.user;

import com.renlevio.onenotice.module.BaseModel;

public class UserContent extends BaseModel {

    public int id;
    public String oppid;
    public String phonene;
    public String jobdescribe;
    public String site;
    public String nativeplace;
    public String nickname;
    public String imageurl;
    public int age;
    public int crown;
    public int usertype;
    public String hipline;
    /**
     * height, weight and the body measurements are Strings, so any numeric use needs parsing and a
     * null check.
     */
    public String height;
    public String waistline;
    public String shoesize;
    public String hxaccounts;
    public String password;
    public String jobname;
    public String weight;
    public int sex;
    public String circumference;
    public int identity;
    public int authStatus;
}
