/*
 * Connects app code to the DTV service reached through DTVService. The constructor creates the
 * companion module singletons, initialises and connects to the service, registers a binder
 * callback and starts a 400 ms heartbeat timer. DTVListener receives native events on a binder
 * thread and packs each into a Message with what 0. An EventHandler decodes the module and event
 * codes and calls the matching MsgCB method on its looper. The heartbeat thread also polls a list
 * of software timers and posts what 1 messages, whose callbacks run on that same looper; nothing
 * reaches MsgCB until regMsgHandler supplies one.
 */
package com.sw.dvblib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import vendor.konka.hardware.dtvmanager.V1_0.DTVMsg_t;
import vendor.konka.hardware.dtvmanager.V1_0.IDTVManagerCallback;
import vendor.konka.hardware.dtvmanager.V1_0.UtcTime_t;

public class SWDVB {
	private static final String  TAG = "framework_SWDVB_";
	/**
	 * allocTimer reads t1 and t2 differently for each type. LONG_TIMER compares them with the
	 * system UTC date and time-of-day. SHORT_TIMER fires once when SWTimer's millisecond clock
	 * reaches t2. REPEAT_TIMER fires at t2 and then t1 milliseconds after each firing.
	 */
	public static final int LONG_TIMER = 1;
	public static final int SHORT_TIMER = 2;
	public static final int REPEAT_TIMER = 3;

	/**
	 * A message's From value is used as an ordinal into this enum, so the constant order must
	 * match the module codes the service sends.
	 */
	public enum MOD_e
	{
		SWMOD_OSD,
		SWMOD_TIMER,
		SWMOD_KEY,
		SWMOD_EPG,
		SWMOD_SEARCH,
		SWMOD_AVPLAY,
		SWMOD_CASYS,
		SWMOD_TCLOCK,
		SWMOD_MINITOR,
		SWMOD_DRV,
		SWMOD_TUNER
	};

	//////////////////////////////////////////////////////////////////////////////
	//timer
	private static final int ITIS_BROADCTIME    = 1;
	private static final int ITIS_SUBFORTIME    = 2;
	private static final int ITIS_TIMETOPLAY    = 3;
	private static final int ITIS_SUBFORRECTIME = 4;
	private static final int ITIS_TIMETOREC     = 5;
	//////////////////////////////////////////////////////////////////////////////////
	//avplay
	private static final int SWAV_PLAYFINISH    = 1;
	private static final int SWAV_ISLOCKED      = 2;
	private static final int SWAV_ISLOCKTIME    = 3;
	private static final int SWAV_OKSIGNAL      = 4;
	private static final int SWAV_NOSIGNAL      = 5;
	/////////////////////////////////////////////////////////////////////////////////
	//search
	private static final int PROG_ONETSOK      = 0;
	private static final int PROG_ONETSTIMEOUT = 1;
	private static final int PROG_ONETSFAIL    = 2;
	private static final int PROG_ONETSLOCKFAIL= 3;
	private static final int PROG_NITSENDFAIL  = 4;
	private static final int PROG_NITDATAOK    = 5;
	private static final int PROG_NITRECVTIMEOUT=6;
	private static final int PROG_NITLOCKFAIL   =7;
	private static final int PROG_NITLOCK_ALLFAIL=8;
	private static final int PROG_NITLOCKING     =9;
	private static final int PROG_STARTSEARCH    =10;
	private static final int PROG_SEARCHFINISH   =11;
	private static final int PROG_DBREFLESH      =12;
	private static final int LOAD_SOFTREFLESH    =13;
	private static final int LOAD_SOFTREFLESH_FORCE =14;
	/////////////////////////////////////////////////////////////////////////////////
	//blindscan
	private static final int BLINDSCAN_NEWTP    = 0;
	private static final int BLINDSCAN_STATUS   = 1;
	private static final int BLINDSCAN_PROGRESS = 2;
	/////////////////////////////////////////////////////////////////////////////////
	private static final int BLINDSCAN_IDLE      = 0;
	/**
	 * Status values carried in param1 of a BLINDSCAN_STATUS message; Proc_BlindScanMsg only tells
	 * BLINDSCAN_FINISH apart from the rest.
	 */
	private static final int BLINDSCAN_SCANNING  = 1;
	private static final int BLINDSCAN_FINISH    = 2;
	private static final int BLINDSCAN_QUIT      = 3;
	private static final int BLINDSCAN_FAIL      = 4;
	private static final int BLINDSCAN_BUTT      = 5;
	/////////////////////////////////////////////////////////////////////////////////

	private static final int SWDVB_ID = 1;
	private static SWDVB INSTANCE = null;
	private Timer mHeartBeatTimer;
	private EventHandler mMsgHandler;
	private Looper mLastLooper;
	private MsgCB mMsgCallback;
	private DTVListener mMsgCallbackListener;

	/**
	 * Nonzero lets the 400 ms task send heartbeats; timer polling runs whatever its value.
	 */
	private int mHeartBeatEnable = 1;
	/**
	 * Next timer handle: allocTimer hands it out and increments it, and setCurrMenuID overwrites
	 * it, so handles can repeat if it is set back to a value already issued.
	 */
	private int mTimeId;
	private ArrayList<TimerManager_t> mTimerList = new ArrayList<TimerManager_t>();

	private SWDVB()
	{
		SWTimer.CreateInstance();
		SWEpg.CreateInstance();
		SWFta.CreateInstance();
		SWPDBase.CreateInstance();
		SWPSearch.CreateInstance();
		UIAPI.CreateInstance();
		SWBooking.CreateInstance();

		init();
		connect();
		registerMsgCallbackListener();
		startHeartBeatTimer();
	}

	/**
	 * The first call builds the instance, which connects with connect(1). Every call, the first
	 * included, then also runs reconnect, i.e. connect(0), so each lookup makes a service call.
	 */
	public synchronized static SWDVB GetInstance()
	{
		if(INSTANCE == null)
		{
			INSTANCE = new SWDVB();
		}

		INSTANCE.reconnect();

		return INSTANCE;
	}

	public synchronized static void Destory()
	{
		INSTANCE.destroy();
	}

	private void destroy()
	{
		unregisterMsgCallbackListener();
		heartBeatTimerDestroy();

		SWTimer.Destory();
		SWEpg.Destory();
		SWFta.Destory();
		SWPDBase.Destory();
		SWPSearch.Destory();
		UIAPI.Destory();
		SWBooking.Destroy();

		disconnect();
		release();
		INSTANCE = null;
	}

	private void registerMsgCallbackListener() {
		mMsgHandler = new EventHandler(Looper.getMainLooper());
		mMsgCallbackListener = new DTVListener();
		registerDTVEventListener(mMsgCallbackListener);
	}

	/**
	 * removeCallbacksAndMessages(null) drops queued native events and timer messages, so no queued
	 * callback runs after teardown.
	 */
	private void unregisterMsgCallbackListener() {
		if (mMsgHandler != null) {
			mMsgHandler.removeCallbacksAndMessages(null);
		}

		mMsgHandler = null;
		mMsgCallback = null;

		unRegisterDTVEventListener(mMsgCallbackListener);
	}

	public void setCurrMenuID(int MID)
	{
		this.mTimeId = MID;
	}

	public void setHeartbeatEnable(int enable)
	{
		this.mHeartBeatEnable = enable;
	}

	public int connect()
	{
		return connect(1);
	}

	public int reconnect()
	{
		return connect(0);
	}

	/**
	 * A null looper clears the handler, which makes CBFunFromNative drop native events and
	 * swdvb_checktimer skip all timers until a looper is set again. A new looper gets a new
	 * EventHandler, and messages already queued on the old one still run there. The same looper
	 * keeps the current handler. Always returns 0.
	 */
	public int regMsgHandler(Looper looper,MsgCB msgcb)
	{
		mMsgCallback = msgcb;

		if (looper == null)
		{
			mLastLooper = null;
			mMsgHandler = null;
			return 0;
		} else {
			if (mLastLooper != looper) {
				mMsgHandler = new EventHandler(looper);
				mLastLooper = looper;
			}
		}

		return 0;
	}

	/**
	 * Only copies the message fields onward, so no MsgCB code runs on the binder thread.
	 */
	private final class DTVListener extends IDTVManagerCallback.Stub {
		public void DTVMsgCallback(DTVMsg_t msg) throws RemoteException {
			CBFunFromNative(msg.From_M, msg.To_M, msg.param0, msg.param1, msg.param2, msg.param3, msg.param4);
		}
	}

	private void CBFunFromNative(int From,int To, int arg0,int arg1,int arg2,int arg3,int arg4)
	{
		// Events arriving while no handler is registered are discarded, not queued. The handler is
		// read once, as regMsgHandler and destroy may clear it meanwhile.
		EventHandler handler = mMsgHandler;
		if(null == handler)
		{
			return;
		}

		// what 0 marks a native event; arg1 carries the source module and arg2 the target, and the
		// five params travel in the Bundle.
		Message msg = handler.obtainMessage(0,From,To);
		Bundle b = new Bundle();
		b.putInt("param0", arg0);
		b.putInt("param1", arg1);
		b.putInt("param2", arg2);
		b.putInt("param3", arg3);
		b.putInt("param4", arg4);
		msg.setData(b);

		handler.sendMessage(msg);
	}

	/**
	 * Runs on the Timer's own thread, not on a looper, which is why swdvb_checktimer only posts
	 * messages and leaves callbacks to the handler.
	 */
	private class HeartBeatTimerTask extends TimerTask
	{
		public void run()
		{
			if(mHeartBeatEnable != 0)
			{
				heartbeat();
			}
			swdvb_checktimer();
		}
	}

	private void startHeartBeatTimer() {
		if (mHeartBeatTimer == null) {
			mHeartBeatTimer = new Timer();
			// The first run is immediate, then every 400 ms; the null check keeps a second call
			// from starting another Timer.
			mHeartBeatTimer.schedule(new HeartBeatTimerTask(), 0, 400);
		}
	}

	private void heartBeatTimerDestroy()
	{
		if (mHeartBeatTimer != null) {
			mHeartBeatTimer.cancel();
			mHeartBeatTimer.purge();
			mHeartBeatTimer = null;
		}
	}

	/**
	 * Codes without a case are ignored. ITIS_BROADCTIME passes param3 as is, while the play and
	 * record cases split it.
	 */
	private void Proc_TimerMsg(int param0,int param1,int param2,int param3,int param4)
	{
		long tlong = param3;
		// Masking to 32 bits makes the value unsigned, so the shift yields the high 16 bits
		// without sign extension. Example: param3 0x00030010 gives sat 3 and tsid 0x10; param3 -1
		// gives sat 0xFFFF, not -1.
		tlong &= 0x00000000ffffffffL;
		// param4 packs the service id in the high 16 bits and the event id in the low 16 bits.
		long tlong4 = param4 & 0x00000000ffffffffL;

		switch(param0)
		{
			case ITIS_BROADCTIME:
				mMsgCallback.Timer_ITIS_BROADCTIME(param1,param2,param3);
				break;
			case ITIS_SUBFORTIME:
				mMsgCallback.Timer_ITIS_SUBFORTIME(0);
				break;
			case ITIS_TIMETOPLAY:
			{
				int sat = (int) (tlong >> 16);
				int tsid = (int) (tlong & 0x000000000000ffff);
				int serviceid = (int) (tlong4 >> 16);
				int eventid = (int) (tlong4 & 0x000000000000ffff);
				mMsgCallback.Timer_ITIS_TIMETOPLAY(param1, param2, sat, tsid, serviceid, eventid);
			}
				break;
			case ITIS_SUBFORRECTIME:
				mMsgCallback.Timer_ITIS_SUBFORRECTIME(0);
				break;
			case ITIS_TIMETOREC:
			{
				int sat = (int) (tlong >> 16);
				int tsid = (int) (tlong & 0x000000000000ffff);
				int serviceid = (int) (tlong4 >> 16);
				int eventid = (int) (tlong4 & 0x000000000000ffff);
				mMsgCallback.Timer_ITIS_TIMETOREC(param1, param2, sat, tsid, serviceid, eventid);
			}
				break;
		}
	}

	/**
	 * Timeout, lock failure and plain failure for one transport stream all reach
	 * PSearch_PROG_ONETSFAIL, so the callback cannot tell them apart. In the per-stream cases,
	 * param3 packs sat and freq and param4 packs symbol and qam, each as high and low 16 bits.
	 * Codes with no case, such as PROG_NITSENDFAIL or PROG_DBREFLESH, are dropped.
	 */
	private void Proc_SearchingMsg(int param0,int param1,int param2,int param3,int param4)
	{
		long tlong;

		switch(param0)
		{
			case PROG_ONETSTIMEOUT:
			case PROG_ONETSLOCKFAIL:
			case PROG_ONETSFAIL:
			{
				tlong = param3;
				tlong &= 0x00000000ffffffffL;
				int sat = (int) (tlong >> 16);
				int freq = (int) (tlong & 0x000000000000ffff);

				tlong = param4;
				tlong &= 0x00000000ffffffffL;
				int symbol = (int) (tlong >> 16);
				int qam = (int) (tlong & 0x000000000000ffff);
				mMsgCallback.PSearch_PROG_ONETSFAIL(param1, param2, sat, freq, symbol, qam);
			}
			break;

			case PROG_ONETSOK:
			{
				tlong = param3;
				tlong &= 0x00000000ffffffffL;
				int sat = (int) (tlong >> 16);
				int freq = (int) (tlong & 0x000000000000ffff);

				tlong = param4;
				tlong &= 0x00000000ffffffffL;
				int symbol = (int) (tlong >> 16);
				int qam = (int) (tlong & 0x000000000000ffff);

				mMsgCallback.PSearch_PROG_ONETSOK(param1, param2, sat, freq, symbol, qam);
			}
			break;

			case PROG_NITDATAOK:
				mMsgCallback.PSearch_PROG_NITDATAOK(param1,param2);
				break;

			case PROG_NITLOCKING:
				mMsgCallback.PSearch_PROG_NITLOCKING(param1,param2,param3,param4);
				break;

			case PROG_NITLOCKFAIL:
				mMsgCallback.PSearch_PROG_NITLOCKFAIL(param1,param2,param3,param4);
				break;

			case PROG_SEARCHFINISH:
				mMsgCallback.PSearch_PROG_SEARCHFINISH(param1, param2);
				break;

			case PROG_STARTSEARCH:
			{
				tlong = param3;
				tlong &= 0x00000000ffffffffL;
				int sat = (int) (tlong >> 16);
				int freq = (int) (tlong & 0x000000000000ffff);

				tlong = param4;
				tlong &= 0x00000000ffffffffL;
				int symbol = (int) (tlong >> 16);
				int qam = (int) (tlong & 0x000000000000ffff);
				mMsgCallback.PSearch_PROG_STARTSEARCH(param1, param2, sat, freq, symbol, qam);
			}
				break;
		}
	}

	/**
	 * Every status value other than BLINDSCAN_FINISH, including BLINDSCAN_QUIT and BLINDSCAN_IDLE,
	 * is reported as failure.
	 */
	private void Proc_BlindScanMsg(int param0,int param1,int param2,int param3,int param4)
	{
		switch(param0)
		{
			case BLINDSCAN_NEWTP:
				mMsgCallback.PSearch_BlindScanNewTP(param1,param2,param3);
				break;

			case BLINDSCAN_PROGRESS:
				mMsgCallback.PSearch_BlindScanProgress(param1);
				break;

			case BLINDSCAN_STATUS:
				if(param1 == BLINDSCAN_FINISH)
				{
					mMsgCallback.PSearch_BlindScanFinish();
				}
				else
				{
					mMsgCallback.PSearch_BlindScanFail();
				}
				break;
		}
	}

	private class EventHandler extends Handler
	{
		EventHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				handleMessage_native(msg);
			} else if (msg.what == 1) {
				swdvb_dotimercbfun(msg);
			}
		}

		private void handleMessage_native(Message msg)
		{
			if(null == mMsgCallback)
			{
				return;
			}

			Bundle b = msg.getData();
			int param0 = b.getInt("param0");
			int param1 = b.getInt("param1");
			int param2 = b.getInt("param2");
			int param3 = b.getInt("param3");
			int param4 = b.getInt("param4");

			if(msg.arg1 >= MOD_e.values().length)
			{
				return;
			}

			MOD_e from = MOD_e.values()[msg.arg1];
			MOD_e to = MOD_e.values()[msg.arg2];

			// Only timer, EPG, search, AV play and tuner sources are acted on; events from the
			// other modules are dropped.
			switch(from)
			{
				case SWMOD_TIMER:
				{
					Proc_TimerMsg(param0,param1,param2,param3,param4);
				}
				break;
				case SWMOD_EPG:
					if(1 == param0)
					{
						mMsgCallback.Epg_PfInfoReady(param1, param2, param3);
					}
					else
					if( 2 == param0)
					{
						mMsgCallback.Epg_SchInfoReady(param1, param2, param3);
					}
					break;

				case SWMOD_SEARCH:
					Proc_SearchingMsg(param0,param1,param2,param3,param4);
					break;

				case SWMOD_AVPLAY:
					if(SWAV_PLAYFINISH == param0)
					{
						mMsgCallback.ProgPlay_SWAV_PLAYFINISH(param1,param2,param3);
					}
					else if(SWAV_ISLOCKED == param0)
					{
						mMsgCallback.ProgPlay_SWAV_ISLOCKED(param1,param2,param3,param4);
					}
					else if(SWAV_ISLOCKTIME == param0)
					{
						mMsgCallback.ProgPlay_SWAV_ISLOCKTIME(param1,param2,param3);
					}
					else if(SWAV_OKSIGNAL == param0)
					{
						mMsgCallback.ProgPlay_SWAV_OKSIGNAL(param1,param2,param3);
					}
					else if(SWAV_NOSIGNAL == param0)
					{
						mMsgCallback.ProgPlay_SWAV_NOSIGNAL(param1,param2,param3);
					}
					break;

				case SWMOD_TUNER:
				{
					Proc_BlindScanMsg(param0,param1,param2,param3,param4);
				}
				break;
			}
		}
	}

	/**
	 * used is 1 while active and is set to 0 when a one-shot fires, after which the dispatch
	 * removes the entry. handle is matched against message arg2, and param is passed back to the
	 * callback.
	 */
	public class TimerManager_t {
		int used = 1;
		int handle = 0;
		int type = 0;
		long time1;
		long time2;
		TimerCBM_t cbfun = null;
		int param = 0;
		public TimerManager_t()
		{
			used = 1;
		}

		TimerManager_t(int hd, int tp, long t1, long t2, int p0, TimerCBM_t cbf)
		{
			handle = hd;
			type = tp;
			time1 = t1;
			time2 = t2;
			cbfun = cbf;
			param = p0;
		}
	};

	/**
	 * Returns -1 and adds nothing when cbf is null. Example: with mTimeId 5, the timer gets handle
	 * 5 and mTimeId becomes 6. Timers are checked only on the heartbeat while a handler exists, so
	 * one can fire up to about 400 ms late.
	 */
	public synchronized int allocTimer(int type, long t1, long t2, int param, TimerCBM_t cbf)
	{
		if (null == cbf)
		{
			return -1;
		}

		int handle = mTimeId;
		mTimerList.add(new TimerManager_t(handle, type, t1, t2, param, cbf));
		mTimeId++;

		return handle;
	}

	/**
	 * Returns 0 if the list is empty or the handle was removed, and 1 if no timer has that handle;
	 * only the first match goes. Clearing cbfun matters when this runs inside a callback: the
	 * dispatch loop iterates a copy that still holds the entry, and its null check then skips it.
	 */
	public synchronized int deleteTimer(int handle)
	{
		if(mTimerList.size() <= 0)
		{
			return 0;
		}

		Iterator<TimerManager_t> iterator = mTimerList.iterator();
		while(iterator.hasNext())
		{
			TimerManager_t tt = iterator.next();
			if (tt != null && tt.handle == handle)
			{
				tt.cbfun = null;
				iterator.remove();
				return 0;
			}
		}

		return 1;
	}

	/**
	 * Firing only posts a what 1 message with the type in arg1 and the handle in arg2; the
	 * callback runs later in swdvb_dotimercbfun.
	 */
	private synchronized void swdvb_checktimer()
	{
		EventHandler handler = mMsgHandler;
		if ((mTimerList.size() <= 0) || (handler == null)) {
			return;
		}

		if(SWTimer.GetInstance() == null)
		{
			return;
		}

		for (TimerManager_t tt : mTimerList) {
			if (tt.used == 0) {
				continue;
			}

			switch (tt.type)
			{
				case LONG_TIMER:
				{
					UtcTime_t utcTime_t = SWTimer.GetInstance().getSysUTCTime();

					// Fires once the UTC clock is strictly past the target. Example: time1 100 and
					// time2 3600 fire at date 100 time 3601, or at any time on date 101. A null
					// clock reading skips the timer for this tick.
					if (utcTime_t != null && (utcTime_t.utcdate > tt.time1 || (utcTime_t.utcdate == tt.time1 && utcTime_t.utctime > tt.time2))) {
						// Clearing used before posting keeps later ticks from posting again while
						// the message is still queued.
						tt.used = 0;
						handler.sendMessage(handler.obtainMessage(1, LONG_TIMER, tt.handle));
					}
				}
				break;
				case SHORT_TIMER:
				{
					long currentMs = SWTimer.GetInstance().getCurrentMs();

					if (currentMs >= tt.time2) {
						tt.used = 0;
						handler.sendMessage(handler.obtainMessage(1, SHORT_TIMER, tt.handle));
					}
				}
				break;
				case REPEAT_TIMER:
				{
					long time = SWTimer.GetInstance().getCurrentMs();

					if (time >= tt.time2) {
						// The next deadline counts from the current reading, not the old deadline,
						// so late ticks push later firings back. Example: period 1000, deadline
						// 5000, seen at 5300, next deadline 6300.
						tt.time2 = tt.time1 + time;
						handler.sendMessage(handler.obtainMessage(1, REPEAT_TIMER, tt.handle));
					}
				}
				break;
			}
		}
	}

	/**
	 * Callbacks run while holding the SWDVB lock. The iteration is over a copy of mTimerList, so a
	 * callback may add or remove timers.
	 */
	private synchronized void swdvb_dotimercbfun(Message msg)
	{
		if (mTimerList.size() <= 0)
		{
			return;
		}

		Iterator<TimerManager_t> iterator = new ArrayList<TimerManager_t>(mTimerList).iterator();
		while(iterator.hasNext())
		{
			TimerManager_t tt = iterator.next();

			if (tt.handle != msg.arg2) {
					continue;
			}

			if (tt.cbfun != null)
			{
				tt.cbfun.TimerCallBack(0, tt.param);
			}

			// One-shot timers leave the list only after their callback returns; repeating timers
			// keep used at 1 and stay.
			if(tt.used == 0)
			{
				tt.cbfun = null;
				mTimerList.remove(tt);
			}
		}
	}

	private static void registerDTVEventListener(IDTVManagerCallback cb)
	{
		try {
			DTVService.getService().registerDTVEventListener(cb);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private static void unRegisterDTVEventListener(IDTVManagerCallback cb)
	{
		try {
			DTVService.getService().unRegisterDTVEventListener(cb);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private static int init()
	{
		try {
			return DTVService.getService().HIDL_SWDVB_Init();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static void release()
	{
		try {
			DTVService.getService().HIDL_SWDVB_Release();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * reconnect is 1 when the constructor connects and 0 when GetInstance reconnects. On
	 * RemoteException the stack trace is printed and -1 returned.
	 */
	private static int connect(int reconnect)
	{
		try {
			int result = DTVService.getService().HIDL_SWDVB_Connect(SWDVB_ID, reconnect);
			Log.i(TAG + "connect", "result = " + result);
			return result;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static void disconnect()
	{
		try {
			DTVService.getService().HIDL_SWDVB_DisConnect(SWDVB_ID);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private static void heartbeat()
	{
		try {
			DTVService.getService().HIDL_SWDVB_HeartBeat(SWDVB_ID);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
