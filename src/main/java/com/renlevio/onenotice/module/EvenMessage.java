/*
 * Carries one int, jifenzhi, fixed by the only constructor; unlike the response models, it has no
 * BaseModel parent.
 */
package com.renlevio.onenotice.module;

public class EvenMessage {

    public int jifenzhi;

    public EvenMessage(int jifenzhi) {
        this.jifenzhi = jifenzhi;
    }
}
