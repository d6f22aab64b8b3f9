/*
 * An envelope of retCode, message and a single ProductDetailDataModel, which is null until
 * assigned.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class ProductDetailModel extends BaseModel {

    public int retCode;
    public String message;
    public ProductDetailDataModel data;
}
