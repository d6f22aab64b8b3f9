/*
 * A job label. select starts false, and the select adapters flip it in place to mark a choice.
 */
package com.renlevio.onenotice.module;

public class JoblabeModel extends BaseModel {

    public int id;
    public String jobname;
    public boolean select;

    public JoblabeModel() {
    }

    public JoblabeModel(int id, String jobname) {
        this.id = id;
        this.jobname = jobname;
    }
}
