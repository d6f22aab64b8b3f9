/*
 * A topic label whose select flag starts false.
 */
package com.renlevio.onenotice.module;

public class LabelDataModel extends BaseModel {

    public int id;
    public String lablename;
    public boolean select;
}
