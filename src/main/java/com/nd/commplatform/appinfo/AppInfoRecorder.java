/*
 * Records this app's package name, label and version code as one comma-separated line in
 * ndsoft.txt, inside an ndcommplatform folder on external storage. saveAppInfo gathers the values.
 * upsertRecord then rewrites the whole file through AccountStore and keeps the lines of other
 * packages.
 */
package com.nd.commplatform.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import java.io.File;

public class AppInfoRecorder
{
	private static String	fileName	= "ndsoft.txt";

	private static String recordFilePath()
	{
		String sdCardPath = Environment.getExternalStorageDirectory().getPath();

		// Falls back to "/sdcard" when the storage path is null or empty, which gives
		// /sdcard/ndcommplatform/ndsoft.txt.
		if (sdCardPath == null || sdCardPath.equals(""))
		{
			sdCardPath = "/sdcard";
		}
		
		return new StringBuilder(sdCardPath).append(File.separator).append("ndcommplatform").append(File.separator).append(fileName).toString();
	}
	
	public static void saveAppInfo(Context context) throws NameNotFoundException
	{
		// Nothing is written unless external storage is mounted. An unknown package raises
		// NameNotFoundException to the caller.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			PackageManager pm    = context.getPackageManager();
			String 		   pkg   = context.getPackageName();
			
			PackageInfo	   info  = context.getPackageManager().getPackageInfo(pkg, 0);			
			String appName = pm.getApplicationLabel(info.applicationInfo).toString();
			
			upsertRecord(pkg, appName, String.valueOf(info.versionCode));
		}
	}
	
	// Rewrites the record file, replacing the line of this package or appending a new one
	private static void upsertRecord(String gameId, String gameName, String version)
	{
		if (gameId != null)
		{
			if (gameName == null)
				gameName = "";
			
			if (version == null)
				version = "";
			
			StringBuffer newFile = new StringBuffer();
			
			boolean 	newRecord 	 = false;
			for (String[] originRecord : AccountStore.readRecords(recordFilePath()))
			{
				// Rows that do not have exactly three fields are left out of the rewritten file.
				// Every row whose id matches gets the new name and version.
				if (originRecord != null && originRecord.length == 3)
				{
					if (originRecord[0].equals(gameId))
					{
						newRecord = true;
						newFile.append(new StringBuilder(gameId).append(",")
																.append(gameName).append(",")
																.append(version).append("\r\n").toString());
					}
					else
					{
						newFile.append(new StringBuilder(originRecord[0]).append(",")
																		 .append(originRecord[1]).append(",")
																		 .append(originRecord[2]).append("\r\n").toString());
					}
				}
			}
	
			// If no row matched, the record is appended, for example "pkg,Name,12" followed by
			// CRLF. A null gameId leaves the file untouched.
			if (!newRecord)
			{
				newFile.append(new StringBuilder(gameId).append(",")
														.append(gameName).append(",")
														.append(version).append("\r\n").toString());
			}
			
			AccountStore.writeRecords(recordFilePath(), newFile.toString());
		}
	}
	
}
