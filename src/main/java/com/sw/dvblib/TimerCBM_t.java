/*
 * param is the value the caller passed to allocTimer, as SWDVBTest's callbacks show.
 */
package com.sw.dvblib;

/**
 * What an app hands to SWDVB.allocTimer. It is called on the looper given to regMsgHandler.
 */
public interface TimerCBM_t {
    void TimerCallBack(int result, int param);
}
