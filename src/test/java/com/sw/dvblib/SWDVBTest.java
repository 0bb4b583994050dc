/*
 * Checks SWDVB's session with the device, the routing of events onto the looper, the unpacking of
 * packed parameters, and the timer list. device.raise only queues an event; MsgCB sees it once the
 * test idles the main looper. Timers and heartbeats tick on a separate thread, so those tests poll
 * with await rather than idling once.
 */
package com.sw.dvblib;

import static com.sw.dvblib.SWDVB.MOD_e.SWMOD_AVPLAY;
import static com.sw.dvblib.SWDVB.MOD_e.SWMOD_EPG;
import static com.sw.dvblib.SWDVB.MOD_e.SWMOD_KEY;
import static com.sw.dvblib.SWDVB.MOD_e.SWMOD_SEARCH;
import static com.sw.dvblib.SWDVB.MOD_e.SWMOD_TIMER;
import static com.sw.dvblib.SWDVB.MOD_e.SWMOD_TUNER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class SWDVBTest extends DvbTestBase {
    final List<Integer> fired = new CopyOnWriteArrayList<>();
    final TimerCBM_t firing = (result, param) -> fired.add(param);

    void raise(SWDVB.MOD_e from, int p0, int p1, int p2, int p3, int p4) throws RemoteException {
        // To is always 0; only the source module and p0..p4 vary.
        device.raise(from.ordinal(), 0, p0, p1, p2, p3, p4);
    }

    int heartbeats() {
        // "HeartBeat 1" carries the same id 1 as "Connect 1 1".
        return Collections.frequency(device.calls, "HeartBeat 1");
    }

    @Test
    public void startsAndStops() throws Exception {
        assertNotNull(SWTimer.GetInstance());
        assertNotNull(SWEpg.GetInstance());
        assertNotNull(SWFta.GetInstance());
        assertNotNull(SWPDBase.GetInstance());
        assertNotNull(UIAPI.GetInstance());
        // Init must come before the first Connect, and exactly one listener serves all modules.
        assertEquals(Arrays.asList("Init", "Connect 1 1"), List.copyOf(device.calls).subList(0, 2));
        assertEquals(1, device.listeners.size());
        SWDVB.GetInstance();
        // A second GetInstance does not start a new session. By this point calls is expected to
        // hold two "Connect 1 0" entries.
        assertEquals(2, Collections.frequency(device.calls, "Connect 1 0"));
        await(() -> heartbeats() > 0);

        SWDVB.Destory();
        assertTrue(device.listeners.isEmpty());
        assertNull(SWTimer.GetInstance());
        assertNull(SWEpg.GetInstance());
        assertNull(UIAPI.GetInstance());
        // Destory disconnects before Release and removes the listener, so later raise calls reach
        // nobody.
        assertTrue(device.calls.indexOf("DisConnect 1") < device.calls.indexOf("Release"));
    }

    @Test
    public void routesDeviceEventsBySourceOnTheLooper() throws Exception {
        // p0 selects the message within its source. The callback receives p1 onward, cut to the
        // number of arguments it takes: TIMER 1 → [7, 8, 9], and SEARCH 5 → [3, 4].
        raise(SWMOD_TIMER, 1, 7, 8, 9, 0);
        raise(SWMOD_EPG, 1, 1, 2, 300, 0);
        raise(SWMOD_EPG, 2, 1, 2, 300, 0);
        raise(SWMOD_SEARCH, 5, 3, 4, 0, 0);
        raise(SWMOD_AVPLAY, 2, 1, 2, 3, 4);
        raise(SWMOD_TUNER, 2, 50, 0, 0, 0);
        // Nothing is delivered until the looper runs.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Timer_ITIS_BROADCTIME[7, 8, 9]", "Epg_PfInfoReady[1, 2, 300]",
                "Epg_SchInfoReady[1, 2, 300]", "PSearch_PROG_NITDATAOK[3, 4]", "ProgPlay_SWAV_ISLOCKED[1, 2, 3, 4]",
                "PSearch_BlindScanProgress[50]"), got);
    }

    @Test
    public void unpacksPackedParameters() throws Exception {
        // 0x80010FA0 splits into sat 0x8001 = 32769 and freq 0x0FA0 = 4000. 0xAFC80040 splits into
        // symbol 0xAFC8 = 45000 and qam 64.
        raise(SWMOD_SEARCH, 0, 1, 2, 0x80010FA0, 0xAFC80040);
        raise(SWMOD_SEARCH, 2, 1, 2, 0x00030FA0, 0x6B6C0010);
        // Timer messages 3 and 5 pack their values the same way: 0x00010002 gives sat 1 and tsid
        // 2, and 0x012C0028 gives service 300 and event 40.
        raise(SWMOD_TIMER, 3, 5, 6, 0x00010002, 0x012C0028);
        raise(SWMOD_TIMER, 5, 5, 6, 0x00010002, 0x012C0028);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("PSearch_PROG_ONETSOK[1, 2, 32769, 4000, 45000, 64]",
                "PSearch_PROG_ONETSFAIL[1, 2, 3, 4000, 27500, 16]", "Timer_ITIS_TIMETOPLAY[5, 6, 1, 2, 300, 40]",
                "Timer_ITIS_TIMETOREC[5, 6, 1, 2, 300, 40]"), got);
    }

    @Test
    public void reportsBlindScanFinishOrFail() throws Exception {
        // TUNER message 1 reports the end of a blind scan: p1 of 2 means finish and 3 means fail.
        raise(SWMOD_TUNER, 1, 2, 0, 0, 0);
        raise(SWMOD_TUNER, 1, 3, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("PSearch_BlindScanFinish[]", "PSearch_BlindScanFail[]"), got);
    }

    @Test
    public void dropsEventsOfUnknownSourcesAndWithoutLooper() throws Exception {
        raise(SWMOD_KEY, 1, 0, 0, 0, 0);
        // values().length is one past the last source, a module number with no route.
        device.raise(SWDVB.MOD_e.values().length, 0, 1, 0, 0, 0, 0);
        // With a null looper the AVPLAY event is dropped rather than held, so registering again
        // before idle still delivers nothing.
        dvb.regMsgHandler(null, recorder);
        raise(SWMOD_AVPLAY, 4, 1, 2, 3, 0);
        dvb.regMsgHandler(Looper.getMainLooper(), recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
    }

    @Test
    public void firesClientTimersWhenDue() throws Exception {
        long now = SWTimer.GetInstance().getCurrentMs();
        dvb.setCurrMenuID(100);
        // After setCurrMenuID(100), handles count up from 100. The LONG timer's date, DAY - 1, has
        // already passed, so it fires first.
        assertEquals(100, dvb.allocTimer(SWDVB.LONG_TIMER, DAY - 1, 0, 1, firing));
        // The SHORT timer is due at +500 ms. The REPEAT timer is first due at +1000 ms with a 1000
        // ms period, so two one-second advances give 2 and 3, then 3 again.
        assertEquals(101, dvb.allocTimer(SWDVB.SHORT_TIMER, 0, now + 500, 2, firing));
        assertEquals(102, dvb.allocTimer(SWDVB.REPEAT_TIMER, 1000, now + 1000, 3, firing));
        // deleteTimer returns 0, and the deleted timer never fires even though it was due at once.
        assertEquals(0, dvb.deleteTimer(dvb.allocTimer(SWDVB.SHORT_TIMER, 0, now, 4, firing)));
        await(() -> fired.equals(Arrays.asList(1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> fired.equals(Arrays.asList(1, 2, 3)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> fired.equals(Arrays.asList(1, 2, 3, 3)));
    }

    @Test
    public void timerCallbacksMayDeleteOrAllocTimers() throws Exception {
        int[] repeat = new int[1];
        // An array lets the lambda read the handle, which is assigned only after allocTimer
        // returns.
        repeat[0] = dvb.allocTimer(SWDVB.REPEAT_TIMER, 0, 0, 1, (result, param) -> {
            fired.add(param);
            // Deleting its own REPEAT timer inside the callback stops it, so 1 appears only once.
            dvb.deleteTimer(repeat[0]);
        });
        dvb.allocTimer(SWDVB.SHORT_TIMER, 0, 0, 2, (result, param) -> {
            fired.add(param);
            // A timer allocated inside a callback is still picked up and fires, adding 3 last.
            dvb.allocTimer(SWDVB.SHORT_TIMER, 0, 0, 3, firing);
        });
        await(() -> fired.contains(3));
        assertEquals(Arrays.asList(1, 2, 3), fired);
    }

    @Test
    public void refusesTimerWithoutCallbackAndUnknownHandle() {
        // A null callback is refused with -1, and deleteTimer answers 1 for a handle it does not
        // know.
        assertEquals(-1, dvb.allocTimer(SWDVB.SHORT_TIMER, 0, 0, 0, null));
        int handle = dvb.allocTimer(SWDVB.LONG_TIMER, DAY + 1, 0, 0, firing);
        assertEquals(1, dvb.deleteTimer(handle + 1));
    }

    @Test
    public void firesLongTimerOnItsDateAfterItsTime() throws Exception {
        clockAt(9, 0);
        // At 09:00 on DAY, the timer for DAY+1 is not yet due, DAY at 10:00 is still ahead, and
        // DAY at 08:00 has passed. The SHORT timer's 4 shows a scan happened, so only 3 fires
        // before it.
        dvb.allocTimer(SWDVB.LONG_TIMER, DAY + 1, 8 * 3600, 1, firing);
        dvb.allocTimer(SWDVB.LONG_TIMER, DAY, 10 * 3600, 2, firing);
        dvb.allocTimer(SWDVB.LONG_TIMER, DAY, 8 * 3600, 3, firing);
        dvb.allocTimer(SWDVB.SHORT_TIMER, 0, 0, 4, firing);
        await(() -> fired.contains(4));
        assertEquals(Arrays.asList(3, 4), fired);
    }

    @Test
    public void heartbeatStopsWhenDisabledWhileTimersGoOn() throws Exception {
        await(() -> heartbeats() > 0);
        // Disabling the heartbeat stops HeartBeat calls but not the timer thread: the REPEAT timer
        // fires twice more while the count stays the same.
        dvb.setHeartbeatEnable(0);
        dvb.allocTimer(SWDVB.REPEAT_TIMER, 0, 0, 1, firing);
        await(() -> !fired.isEmpty());
        int seen = fired.size();
        int beats = heartbeats();
        await(() -> fired.size() >= seen + 2);
        assertEquals(beats, heartbeats());
    }
}
