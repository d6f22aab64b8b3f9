/*
 * Response carrying a list of ActorTypeModel entries, with a code and a message.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class ActorDataModel extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<ActorTypeModel> data;
}
