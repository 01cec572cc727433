/* Stand-in for the 91 platform SDK's AccountStore: reads and writes the comma-separated record file; no account is stored; not the real SDK. */
package com.nd.commplatform.appinfo;

import android.content.Context;
import com.nd.commplatform.config.GlobalState;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class AccountStore {

	// One record per line, fields split on commas (empty fields kept); a missing file reads as empty.
	public static List<String[]> readRecords(String path) {
		List<String[]> records = new ArrayList<String[]>();
		File file = new File(path);
		if (!file.isFile()) return records;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				records.add(line.split(",", -1));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) try { reader.close(); } catch (IOException e) { }
		}
		return records;
	}

	// Replaces the file with the given text, creating its folder when missing.
	public static void writeRecords(String path, String content) {
		File file = new File(path);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) try { writer.close(); } catch (IOException e) { }
		}
	}

	public static void clearCache() {
	}

	public static String getAppKey() {
		return GlobalState.appKey;
	}

	public static String getStoredAccount(Context context) {
		return null;
	}

	public static void saveSmsListener(String phoneNumber, String regexp, Context context) {
	}
}
