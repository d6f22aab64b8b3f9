/*
 * Three int counters, carried as the data part of MessageHeadInfo.
 */
package com.renlevio.onenotice.module;

public class MessageHeadDataInfo extends BaseModel {

    public int sysCount;
    public int annunciateCount;
    public int announcementCount;
}
