/*
 * Keeps at most one SWBooking: CreateInstance builds it under the class lock, and Destroy clears
 * the field so the next call builds a new one.
 */
package com.sw.dvblib;

/**
 * Singleton of the program booking module, made and dropped with SWDVB.
 */
public class SWBooking {
    private static SWBooking INSTANCE = null;
    private SWBooking()
    {
    }

    public synchronized static SWBooking CreateInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new SWBooking();
        }
        return INSTANCE;
    }

    public synchronized static void Destroy()
    {
        INSTANCE = null;
    }
}
