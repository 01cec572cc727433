/*
 * Builds paths under the external storage root and copies an InputStream into a file there,
 * creating the directory and file first. On failure, any partial file is deleted and null is
 * returned.
 */
package com.jallatro.town;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDFileUtils {

	private String SDCardRoot;

	public SDFileUtils() {
		// 得到当前外部存储设备的目录( /SDCARD )
		SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File createFileInSDCard(String fileName,String dir) throws IOException {
		File file = new File(SDCardRoot + dir + File.separator + fileName);
		System.out.println("file---->" + file);
		// The boolean result is ignored; an existing file is kept, and FileOutputStream later
		// truncates it.
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 */
	public File creatSDDir(String dir) {
		File dirFile = new File(SDCardRoot + dir + File.separator);
		// mkdirs returns false when the directory already exists; the result is only printed.
		System.out.println(dirFile.mkdirs());
		return dirFile;
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist(String fileName,String path){
		File file = new File(SDCardRoot + path + File.separator + fileName);
		return file.exists();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中,并返回当前定义的文件
	 */
	public File write2SDFromInput(String path,String fileName,InputStream input){
		File file = null;
		OutputStream output = null;
		try{
			// The directory must exist before createFileInSDCard runs; note that this method takes
			// the name first and the directory second.
			creatSDDir(path);
			file = createFileInSDCard(fileName,path);  
			output = new FileOutputStream(file);
			byte buffer [] = new byte[4 * 1024];
			int temp;
			// Copies in 4 KB chunks until read returns -1; the input stream is left open for the
			// caller to close.
			while((temp = input.read(buffer)) != -1){
				output.write(buffer, 0, temp);
			}
			output.flush();
		}
		catch(Exception e){
			e.printStackTrace();
			// On any failure the partly written file is deleted, so callers see either a complete
			// file or null.
			if(file != null){
				file.delete();
			}
			file = null;
		}
		finally{
			try{
				output.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return file;
	}

}
