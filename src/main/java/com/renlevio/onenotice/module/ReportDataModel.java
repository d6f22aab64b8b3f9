/*
 * One option row with an id, a name and an int select field.
 */
package com.renlevio.onenotice.module;

public class ReportDataModel extends BaseModel {

    public int id;
    public String name;
    public int select;
}
