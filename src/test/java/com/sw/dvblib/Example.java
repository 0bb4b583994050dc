/*
 * Shows the order an app follows. First it fills the device, then it calls SWDVB.GetInstance and
 * regMsgHandler before using any module singleton. It then plays by number and reads that
 * program's IDs and schedule, turning EPG times to local time with the shift the device reports.
 * Finally it sets a SHORT timer, has one event delivered on the looper, and destroys SWDVB.
 */
package com.sw.dvblib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendor.konka.hardware.dtvmanager.V1_0.DTVManagerService;
import vendor.konka.hardware.dtvmanager.V1_0.EpgEvent_t;
import vendor.konka.hardware.dtvmanager.V1_0.PDPMInfo_t;
import vendor.konka.hardware.dtvmanager.V1_0.UtcTime_t;

/**
 * An app's part, run by `mvn -B test -Dtest=Example`: it puts two programs and their EPG into the
 * device stand-in, plays program 1, prints today's schedule, sets a SHORT timer and has the device
 * raise one event.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        DTVManagerService device = DTVManagerService.INSTANCE;
        device.utcMs = Instant.parse("2026-12-16T10:00:00Z").toEpochMilli();
        device.timeShift = 3600;
        // Whole days since 1970 for that instant; integer division drops the time of day. These
        // are the dates the EPG rows below use.
        int day = (int) (device.utcMs / 86400000);
        device.programs.add(new int[] {1, 2, 100});
        device.programs.add(new int[] {1, 2, 300});
        // {sat, tsid, service id, event id, start date, start time, seconds}, in UTC
        device.events.add(new int[] {1, 2, 300, 40, day, 8 * 3600, 3600});
        device.events.add(new int[] {1, 2, 100, 10, day, 9 * 3600, 7200});
        device.events.add(new int[] {1, 2, 300, 41, day, 9 * 3600 + 1800, 5400});
        device.events.add(new int[] {1, 2, 300, 42, day, 11 * 3600, 1800});
        device.events.add(new int[] {1, 2, 300, 43, day, 23 * 3600 + 1800, 3600});

        SWDVB dvb = SWDVB.GetInstance();
        dvb.regMsgHandler(Looper.getMainLooper(), (MsgCB) Proxy.newProxyInstance(MsgCB.class.getClassLoader(),
                new Class<?>[] {MsgCB.class}, (proxy, method, args) -> {
                    System.out.println("MsgCB." + method.getName() + Arrays.toString(args));
                    return null;
                }));

        UIAPI ui = UIAPI.GetInstance();
        // Program number 1 is the second row added (sat 1, tsid 2, service 300), so the schedule
        // below is for that service.
        System.out.println("startPlayProgNo(1) = " + ui.startPlayProgNo(1, 1));
        PDPMInfo_t prog = SWPDBase.GetInstance().getCurrProgMangInfo();
        System.out.println("playing program " + device.playing + ": sat " + prog.Sat + ", tsid " + prog.TsID
                + ", service " + prog.ServID);

        SWTimer timer = SWTimer.GetInstance();
        // 10:00 UTC plus the 3600-second shift prints 11:00.
        System.out.println("local time now " + clock(timer.getSysLocalTime()) + "; today's schedule:");
        // Expected to list 10:30 for 90 min and 12:00 for 30 min. The 23:30 UTC event is 00:30
        // local on the next day, so it falls outside day 0.
        for (EpgEvent_t evt : ui.getCurrProgSchInfo(0)) {
            UtcTime_t start = new UtcTime_t();
            start.utcdate = evt.utcStartData;
            start.utctime = evt.utcStartTime;
            // localTimeAdjust carries any overflow past midnight into utcdate, and clock prints
            // only utctime.
            System.out.println("  " + clock(timer.localTimeAdjust(start, timer.getLocalTimeShift(0))) + " for "
                    + evt.DurSeconds / 60 + " min");
        }

        AtomicBoolean fired = new AtomicBoolean();
        // due is an absolute uptime deadline one second ahead, taken from the same clock SWTimer
        // uses.
        long due = timer.getCurrentMs() + 1000;
        int handle = dvb.allocTimer(SWDVB.SHORT_TIMER, 0, due, 7, (result, param) -> {
            System.out.println("SHORT timer fired at " + timer.getCurrentMs() + " ms (due " + due + "), param " + param);
            fired.set(true);
        });
        System.out.println("SHORT timer " + handle + " set for " + due + " ms");
        // The paused main looper holds uptime still. idleFor moves it past the deadline, and await
        // then polls until the timer's callback has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DvbTestBase.await(fired::get);

        // The event is sent from SWMOD_AVPLAY and waits on the main looper until idle hands it to
        // the printing proxy.
        device.raise(SWDVB.MOD_e.SWMOD_AVPLAY.ordinal(), 0, 4, 1, 2, 300, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // This ends the session and clears the singletons. The device object keeps its state,
        // which is why DvbTestBase resets it.
        SWDVB.Destory();
    }

    private static String clock(UtcTime_t t) {
        // utctime/3600 gives hours and /60 % 60 gives minutes: 37800 prints 10:30.
        return String.format("%02d:%02d", t.utctime / 3600, t.utctime / 60 % 60);
    }
}
