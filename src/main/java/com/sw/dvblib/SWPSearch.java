/*
 * Keeps at most one SWPSearch: CreateInstance builds it under the class lock, and Destory clears
 * the field so the next call builds a new one.
 */
package com.sw.dvblib;

/**
 * Singleton of the program search module, made and dropped with SWDVB.
 */
public class SWPSearch {
    private static SWPSearch INSTANCE = null;
    private SWPSearch()
    {
    }

    public synchronized static SWPSearch CreateInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new SWPSearch();
        }
        return INSTANCE;
    }

    public synchronized static void Destory()
    {
        INSTANCE = null;
    }
}
