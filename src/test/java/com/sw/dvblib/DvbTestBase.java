/*
 * Each test starts from an emptied device. FactoryReset clears programs, EPG and selection, then
 * the call log, clock override and time shift are reset before SWDVB starts. As a result, this
 * test's own Init and Connect are the first entries in calls.
 */
package com.sw.dvblib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendor.konka.hardware.dtvmanager.V1_0.DTVManagerService;

/** Starts SWDVB on the device stand-in with a MsgCB that records each call as "Name[args]". */
@RunWith(RobolectricTestRunner.class)
public abstract class DvbTestBase {
    /**
     * The UTC date, in days since 1970, that clockAt and the tests' EPG rows share.
     */
    static final int DAY = 20000;
    final DTVManagerService device = DTVManagerService.INSTANCE;
    final List<String> got = new CopyOnWriteArrayList<>();
    /**
     * A dynamic proxy records every MsgCB method without implementing each one. Methods with no
     * arguments receive null args and are recorded as "Name[]".
     */
    final MsgCB recorder = (MsgCB) Proxy.newProxyInstance(MsgCB.class.getClassLoader(), new Class<?>[] {MsgCB.class},
            (proxy, method, args) -> {
                got.add(method.getName() + Arrays.toString(args == null ? new Object[0] : args));
                return null;
            });
    SWDVB dvb;

    @Before
    public void start() {
        device.HIDL_Fta_FactoryReset(0);
        device.calls.clear();
        device.utcMs = null;
        device.timeShift = 0;
        dvb = SWDVB.GetInstance();
        dvb.regMsgHandler(Looper.getMainLooper(), recorder);
    }

    @After
    public void stop() {
        // Destory runs only while SWEpg still exists, so a test that has already destroyed SWDVB
        // is not torn down a second time.
        if (SWEpg.GetInstance() != null) {
            SWDVB.Destory();
        }
    }

    /** Sets the device clock to DAY at hh:mm UTC. */
    void clockAt(int hh, int mm) {
        // With DAY at 20000, 10:00 gives (1,728,000,000 + 36,000) × 1000 ms. The 86400L keeps the
        // whole product in long.
        device.utcMs = (DAY * 86400L + hh * 3600 + mm * 60) * 1000;
    }

    /** Idles the main looper until cond holds, while the heartbeat's thread ticks. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // 150 rounds of 20 ms bound the wait to about 3 s. idle runs only what is already due on
        // the paused looper, and the sleep gives other threads time to post.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("not reached in 3 s");
    }
}
