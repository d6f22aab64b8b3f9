/*
 * Carries only an int currentVersion and, unlike most models here, does not extend BaseModel.
 */
package com.renlevio.onenotice.module.updata;

public class UpdateInfo {
    public int currentVersion;
}
