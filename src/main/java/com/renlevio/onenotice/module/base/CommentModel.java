/*
 * Holds only an int retCode and a String message on top of BaseModel, with no payload object.
 */
package com.renlevio.onenotice.module.base;

import com.renlevio.onenotice.module.BaseModel;

public class CommentModel extends BaseModel {

    public int retCode;
    public String message;
}
