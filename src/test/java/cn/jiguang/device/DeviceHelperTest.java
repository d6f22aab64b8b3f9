/*
 * Robolectric checks of DeviceHelper against the test application. A device id is created, then
 * returned unchanged on a second call, and a different one is returned after resetDeviceState. A
 * further check confirms that the manifest declares the push service.
 */
package cn.jiguang.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The push part's jobs that reach their result with its string tables blank (README, "Push-SDK part").
@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    // Device identity: an id is made once, kept, and made anew after the device state is reset.
    @Test
    public void deviceIdIsKeptUntilReset() {
        String id = DeviceHelper.getOrCreateDeviceId(mApp);
        assertFalse(StringUtils.isEmpty(id));
        assertEquals(id, DeviceHelper.getOrCreateDeviceId(mApp));

        DeviceHelper.resetDeviceState(mApp);
        // Compares with the id from before the reset, so a reset that returned the same value
        // would fail here.
        assertNotEquals(id, DeviceHelper.getOrCreateDeviceId(mApp));
    }

    // Set-up check: the manifest declares the push service.
    @Test
    public void pushServiceIsDeclared() {
        assertTrue(DeviceHelper.isPushServiceAvailable(mApp));
    }
}
