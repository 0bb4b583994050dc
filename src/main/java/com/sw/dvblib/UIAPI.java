/*
 * A singleton facade for DVB playback and program guide calls. It takes the EPG, program database,
 * playback and timer singletons once and forwards each call to them. The play methods first move
 * the current program in the database, and start playback only if that returns 0. The guide
 * queries read the current program's Sat, TsID and ServID from the database and pass them to the
 * EPG layer. GetInstance returns null until CreateInstance runs, and again after Destory.
 */
package com.sw.dvblib;

import android.view.Surface;

import java.util.ArrayList;

import vendor.konka.hardware.dtvmanager.V1_0.EpgEvent_t;
import vendor.konka.hardware.dtvmanager.V1_0.PDPMInfo_t;
import vendor.konka.hardware.dtvmanager.V1_0.SignalStatus_t;
import vendor.konka.hardware.dtvmanager.V1_0.UtcTime_t;

public class UIAPI {

	private static UIAPI INSTANCE = null;

	private static SWEpg EpgH = null;
	private static SWPDBase DBaseH =null;
	private static SWFta FtaH =null;
	private static SWTimer TimerH =null;

	private UIAPI(){

		EpgH = SWEpg.GetInstance();
		DBaseH = SWPDBase.GetInstance();
		FtaH = SWFta.GetInstance();
		TimerH = SWTimer.GetInstance();

	}

	/**
	 * This is synchronized so that first calls from several threads build only one instance.
	 */
	public static synchronized UIAPI CreateInstance()
	{
		if(INSTANCE == null){
			INSTANCE = new UIAPI();
		}
		return INSTANCE;
	}
	public static synchronized void Destory(){
		EpgH = null;
		DBaseH = null;
		INSTANCE = null;
	}

	public static UIAPI GetInstance( )
	{
		return INSTANCE;
	}

	/*			恢复出厂设置			*/
	public  int  factoryReset(int param){
		return FtaH.factoryReset(param);
			
	}
	/*			播放+Step节目			*/
	public int startPlayNear(int ProgStep){

		// If stepping fails (non-zero), the database's result is returned and playback is not
		// started.
		int res = DBaseH.stepProg(ProgStep);
		if(res == 0){
			res = FtaH.nowPlayCurrProg(1);
		}
		return res;
	}
	/*			按照节目后播放				*/
	public  int  startPlayProgNo(int CurrProgNo, int playCondi) {

		int res = DBaseH.setCurrProgNo(CurrProgNo);
		if (res == 0) {
			res = FtaH.nowPlayCurrProg(playCondi);
		}
		return res;
	}
	/*			播放当前节目					*/
	public  int  startPlayCurrProg(int playCondi){

		return FtaH.nowPlayCurrProg(playCondi);
	}
	/*			停止播放										*/
	public  int  stopPlay (int hasVdo) {

		return FtaH.stopNewChannel(hasVdo);
			
	}
	/*			设置视频窗口大小								*/
	public   int  setWindowSize(int x , int y ,int w , int h) {
		return FtaH.setWindowSize(x, y, w, h);
	}

	/*	设置视频窗口对应的SURFACE，进行smallplay								*/
	public  int  setSurface  (Surface sh) {

		return FtaH.setVideoSurface(sh);
	}
	/*							音轨										*/
	public  int  getCurrProgTrack(){

		// Uses the same parameter index, 3, that setCurrProgTrack writes.
		return FtaH.getCurrProgParam(3);
			
	}
	/*						设置音轨										*/
	public  int  setCurrProgTrack (int track)  {

		return FtaH.setCurrProgParam(3, track);
	}
	/*						查询节目信号强度电平								*/
	public   SignalStatus_t checkSignalStatus() {

		return FtaH.checkSignalStatus();
	}
	/*		查询当前节目第Day天的EPG日程，非当天从0点开始		*/
	public  ArrayList<EpgEvent_t> getCurrProgSchInfo(int Day){
		PDPMInfo_t bPmInfo;
		UtcTime_t  tm;

		bPmInfo = DBaseH.getCurrProgMangInfo();
		// Returns null, not an empty list, when there is no current program or local time.
		if (bPmInfo == null) {
			return null;
		}

		tm=TimerH.getSysLocalTime();
		if (tm == null) {
			return null;
		}

		// The day number is added to the local date. For example, Day 2 targets the date two days
		// ahead and resets utctime to 0, so the schedule starts at midnight. Day 0 keeps the
		// current time.
		tm.utcdate += Day;
		if (Day != 0)  {
			tm.utctime = 0;
		}

		return EpgH.getSchEitOfServID(bPmInfo.Sat, bPmInfo.TsID, bPmInfo.ServID, tm);
	}

	/*		查询当前节目的P/F信息		*/
	public  EpgEvent_t getCurrProgPFInfo(int type) {

		PDPMInfo_t bPmInfo=DBaseH.getCurrProgMangInfo();
		if (bPmInfo != null) {
			return EpgH.getPfEitOfServID(bPmInfo.Sat, bPmInfo.TsID, bPmInfo.ServID, type);
		}

		return null;
	}



}
