/*
 * Read-only: id and typename are private with getters only. Nothing here sets them, so they stay 0
 * and null unless filled reflectively.
 */
package com.renlevio.onenotice.module;

public class ActorTypeModel extends BaseModel {

    private int id;
    private String typename;

    public int getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }
}
