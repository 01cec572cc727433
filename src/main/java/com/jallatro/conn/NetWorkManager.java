/*
 * Checks connectivity and reports progress to activity.checkNetWorkHandler: 1 on start, 2 when no
 * active network is available, and 3 when done. With no network, it tries to switch Wi-Fi on. Only
 * if that returns false does it rewrite each carrier APN row. In either case it then waits 20
 * seconds before sending 3.
 */
package com.jallatro.conn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Telephony;
import android.util.Log;

import com.jallatro.town.MainActivity;
import com.jallatro.u.GlobalCfg;

import java.util.ArrayList;
import java.util.List;

public class NetWorkManager extends Thread
{
	Uri uri = Uri.parse("content://telephony/carriers");

	MainActivity activity;

	public NetWorkManager(MainActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.checkNetWorkHandler.sendEmptyMessage(1);

		Log.v("networkset", "start");

		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager)activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ninfo = cwjManager.getActiveNetworkInfo();

		// A null active network counts as unavailable, so flag stays false.
		if (ninfo != null)
		{
			flag = ninfo.isAvailable();
			Log.v("name=", ninfo.getTypeName());
			Log.v("status=", ninfo.getState() + "");
		}

		// no network available: try to turn on wifi, else rewrite the APN settings, then wait
		if (!flag)
		{
			activity.checkNetWorkHandler.sendEmptyMessage(2);

			if (!openWIFI())
				openAPN();

			Log.v("networkset", "sleep");

			GlobalCfg.sleep(20000);
		}

		activity.checkNetWorkHandler.sendEmptyMessage(3);

		Log.v("networkset", "end");
	}

	private boolean openWIFI()
	{
		WifiManager wifi = (WifiManager)activity
				.getSystemService(Context.WIFI_SERVICE);

		// flag starts true, so a missing WifiManager or Wi-Fi that is already on returns true. In
		// those cases the APN rewrite is skipped.
		boolean flag = true;
		if (wifi != null)
		{
			if (!wifi.isWifiEnabled())
			{
				flag = wifi.setWifiEnabled(true);
			}
		}
		return flag;
	}

	private boolean openAPN()
	{
		List<APN> list = getAPNList();

		for (APN apn : list)
		{
			ContentValues cv = new ContentValues();
			// Each row's apn and type columns are replaced with APNMatchTools.matchAPN of their
			// current values, matched by _id. The method returns true whatever the updates do.
			cv.put(Telephony.Carriers.APN, APNMatchTools.matchAPN(apn.apn));
			cv.put(Telephony.Carriers.TYPE, APNMatchTools.matchAPN(apn.type));

			activity.getContentResolver().update(uri, cv, "_id=?",
					new String[] { apn.id });
		}

		return true;
	}


	private List<APN> getAPNList()
	{
		String tag = "Main.getAPNList()";
		
		String [] proj = {"name,_id,apn,type,current"};
		Cursor mapnCursor = activity.getContentResolver().query(uri, proj, null, null, null);
		List<APN> list = new ArrayList<APN>();
		// A null cursor yields an empty list, and openAPN then changes nothing.
		while(mapnCursor != null && mapnCursor.moveToNext())
		{
			Log.d(tag, mapnCursor.getString(mapnCursor.getColumnIndex("name"))+"|"+
					mapnCursor.getString(mapnCursor.getColumnIndex("_id"))+"|"+
					mapnCursor.getString(mapnCursor.getColumnIndex("apn"))+"|"+
					mapnCursor.getString(mapnCursor.getColumnIndex("type"))+"|"+
					mapnCursor.getString(mapnCursor.getColumnIndex("current")));
			
			APN item = new APN();
			item.id = mapnCursor.getString(mapnCursor.getColumnIndex("_id"));
			item.apn = mapnCursor.getString(mapnCursor.getColumnIndex("apn"));
			item.type = mapnCursor.getString(mapnCursor.getColumnIndex("type"));
			list.add(item);
		}
		
		if (mapnCursor != null)
		{
			mapnCursor.close();
		}
		
		return list;
	}
}
