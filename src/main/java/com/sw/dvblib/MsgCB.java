/*
 * Receives device events that SWDVB has routed by source module and unpacked. The tests show the
 * sources: the Timer group comes from SWMOD_TIMER, and the PSearch group from SWMOD_SEARCH and
 * SWMOD_TUNER. The Epg pair comes from SWMOD_EPG and the ProgPlay group from SWMOD_AVPLAY.
 */
package com.sw.dvblib;

/**
 * What an app hands to SWDVB.regMsgHandler. Each method is called on that looper for one kind of
 * device event, with the event's parameters unpacked.
 */
public interface MsgCB {
    void Timer_ITIS_BROADCTIME(int param1, int param2, int param3);
    void Timer_ITIS_SUBFORTIME(int param);
    /**
     * sat and tsid are the high and low 16 bits of one device parameter, and serviceid and eventid
     * are those of the next, as SWDVBTest checks.
     */
    void Timer_ITIS_TIMETOPLAY(int param1, int param2, int sat, int tsid, int serviceid, int eventid);
    void Timer_ITIS_SUBFORRECTIME(int param);
    void Timer_ITIS_TIMETOREC(int param1, int param2, int sat, int tsid, int serviceid, int eventid);

    /**
     * sat and freq share one packed parameter, and symbol and qam share the next. Each half is
     * read without sign, so a high half of 0x8001 gives 32769.
     */
    void PSearch_PROG_ONETSOK(int param1, int param2, int sat, int freq, int symbol, int qam);
    void PSearch_PROG_ONETSFAIL(int param1, int param2, int sat, int freq, int symbol, int qam);
    void PSearch_PROG_NITDATAOK(int param1, int param2);
    void PSearch_PROG_NITLOCKING(int param1, int param2, int param3, int param4);
    void PSearch_PROG_NITLOCKFAIL(int param1, int param2, int param3, int param4);
    void PSearch_PROG_SEARCHFINISH(int param1, int param2);
    void PSearch_PROG_STARTSEARCH(int param1, int param2, int sat, int freq, int symbol, int qam);
    void PSearch_BlindScanNewTP(int param1, int param2, int param3);
    /**
     * progress is one device parameter passed on unchanged, for example 50.
     */
    void PSearch_BlindScanProgress(int progress);
    void PSearch_BlindScanFinish();
    void PSearch_BlindScanFail();

    void Epg_PfInfoReady(int param1, int param2, int param3);
    void Epg_SchInfoReady(int param1, int param2, int param3);

    void ProgPlay_SWAV_PLAYFINISH(int param1, int param2, int param3);
    void ProgPlay_SWAV_ISLOCKED(int param1, int param2, int param3, int param4);
    void ProgPlay_SWAV_ISLOCKTIME(int param1, int param2, int param3);
    void ProgPlay_SWAV_OKSIGNAL(int param1, int param2, int param3);
    void ProgPlay_SWAV_NOSIGNAL(int param1, int param2, int param3);
}
