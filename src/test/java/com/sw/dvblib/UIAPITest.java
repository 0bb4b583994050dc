/*
 * Checks UIAPI's play, video and audio calls against a device holding three programs on one
 * transport stream. The device's playing, window and surface fields show what reached it.
 */
package com.sw.dvblib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;

import vendor.konka.hardware.dtvmanager.V1_0.SignalStatus_t;

public class UIAPITest extends DvbTestBase {
    UIAPI ui;

    @Before
    public void putPrograms() {
        device.programs.add(new int[] {1, 2, 100});
        device.programs.add(new int[] {1, 2, 200});
        device.programs.add(new int[] {1, 2, 300});
        ui = UIAPI.GetInstance();
    }

    @Test
    public void playsAndStops() {
        assertEquals(0, ui.startPlayProgNo(1, 1));
        assertEquals(1, device.playing);
        ui.stopPlay(1);
        assertEquals(-1, device.playing);
        ui.startPlayCurrProg(1);
        assertEquals(1, device.playing);
        // Expected to land on program 0, as a step of 2 from program 1 wrapping around three
        // programs would.
        ui.startPlayNear(2);
        assertEquals(0, device.playing);
    }

    @Test
    public void playsNothingForRefusedNumber() {
        ui.startPlayProgNo(1, 1);
        ui.stopPlay(1);
        // 3 is past the last of three programs, so play returns -1. Because play had already been
        // stopped, nothing is playing.
        assertEquals(-1, ui.startPlayProgNo(3, 1));
        assertEquals(-1, device.playing);
    }

    @Test
    public void setsVideoWindowAndSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        ui.setWindowSize(10, 20, 720, 576);
        ui.setSurface(surface);
        assertArrayEquals(new int[] {10, 20, 720, 576}, device.window);
        assertSame(surface, device.surface);
    }

    @Test
    public void keepsAudioTrack() {
        // The track is expected to survive the round trip through the device.
        ui.setCurrProgTrack(2);
        assertEquals(2, ui.getCurrProgTrack());
    }

    @Test
    public void checksSignal() {
        device.signal = new SignalStatus_t();
        assertSame(device.signal, ui.checkSignalStatus());
    }

    @Test
    public void factoryResetEmptiesPrograms() {
        ui.startPlayProgNo(1, 1);
        ui.setCurrProgTrack(2);
        // After a reset there is no current program, so startPlayCurrProg fails. The track reads
        // 0, the device's value for an unset parameter.
        assertEquals(0, ui.factoryReset(0));
        assertEquals(-1, ui.startPlayCurrProg(1));
        assertEquals(0, ui.getCurrProgTrack());
    }

    @Test
    public void givesNoEpgWithoutCurrentProgram() {
        // Without a current program, both EPG reads return null rather than an empty list.
        assertNull(ui.getCurrProgSchInfo(0));
        assertNull(ui.getCurrProgPFInfo(0));
    }
}
