/*
 * Checks EPG lookups for service 1/2/300, with the clock at 10:00 UTC on DAY. Its events run
 * 08:00–09:00, 09:30–11:00, 11:00–11:30, 00:30 on the next date, and 23:30. The table also holds
 * one event of service 100, which every lookup must skip.
 */
package com.sw.dvblib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import vendor.konka.hardware.dtvmanager.V1_0.EpgEvent_t;

public class EpgTest extends DvbTestBase {
    static final int H = 3600;
    UIAPI ui;
    SWEpg epg;

    @Before
    public void putEpg() {
        clockAt(10, 0);
        device.programs.add(new int[] {1, 2, 300});
        device.events.add(new int[] {1, 2, 300, 40, DAY, 8 * H, H});
        device.events.add(new int[] {1, 2, 100, 10, DAY, 9 * H, 2 * H});
        device.events.add(new int[] {1, 2, 300, 41, DAY, 9 * H + 1800, 5400});
        device.events.add(new int[] {1, 2, 300, 42, DAY, 11 * H, 1800});
        device.events.add(new int[] {1, 2, 300, 43, DAY + 1, 1800, H});
        device.events.add(new int[] {1, 2, 300, 44, DAY, 23 * H + 1800, H});
        ui = UIAPI.GetInstance();
        // The device's row 1 becomes the current program, so the current-program calls below read
        // service 300.
        ui.startPlayProgNo(0, 1);
        epg = SWEpg.GetInstance();
    }

    static List<Integer> starts(List<EpgEvent_t> events) {
        List<Integer> starts = new ArrayList<>();
        for (EpgEvent_t evt : events) {
            starts.add(evt.utcStartTime);
        }
        return starts;
    }

    @Test
    public void givesScheduleOfServiceAndOfCurrentProgram() {
        assertEquals(Arrays.asList(8 * H, 9 * H + 1800, 11 * H, 1800, 23 * H + 1800),
                starts(epg.getSchEitOfServID(1, 2, 300, null)));
        // Day 0 with no shift is expected to keep 09:30, 11:00 and 23:30. It drops the 08:00
        // event, which ended at 09:00, and the next date's 00:30.
        assertEquals(Arrays.asList(9 * H + 1800, 11 * H, 23 * H + 1800), starts(ui.getCurrProgSchInfo(0)));
    }

    @Test
    public void filtersScheduleByLocalDayFromMidnight() {
        // A one-hour shift makes local day 0 end at 23:00 UTC of DAY. So 23:30 UTC moves into day
        // 1 alongside the next date's 00:30, listed in table order rather than time order.
        device.timeShift = H;
        assertEquals(Arrays.asList(9 * H + 1800, 11 * H), starts(ui.getCurrProgSchInfo(0)));
        assertEquals(Arrays.asList(1800, 23 * H + 1800), starts(ui.getCurrProgSchInfo(1)));
    }

    @Test
    public void looksUpEvents() {
        // At 10:00, index 0 is the event running 09:30–11:00 and index 1 is the next start, 11:00.
        // There is nothing at index 2.
        assertEquals(9 * H + 1800, epg.getPfEitOfServID(1, 2, 300, 0).utcStartTime);
        assertEquals(11 * H, ui.getCurrProgPFInfo(1).utcStartTime);
        assertNull(epg.getPfEitOfServID(1, 2, 300, 2));
        assertEquals(DAY + 1, epg.getEitOfServID(1, 2, 300, 43).utcStartData);
        // Five of the six rows belong to service 300. The first of them sits at table index 0.
        assertEquals(5, epg.getEitNumOfServID(1, 2, 300));
        assertEquals(0, epg.getEitHeaderOfServID(1, 2, 300));
        // Row 1 belongs to service 100, so the event after index 0 for the same service is at
        // table index 2.
        assertEquals(2, epg.getNextEitOfService(0).sNextveit_index);
    }

    @Test
    public void sendsRequestsToService() {
        epg.sentDataReq(1, 2, 300);
        epg.setLanguage("eng");
        assertArrayEquals(new int[] {1, 2, 300}, device.dataReq);
        assertEquals("eng", device.language);
    }
}
