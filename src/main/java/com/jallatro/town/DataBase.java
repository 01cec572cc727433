/*
 * Stores one string in the app-private file my.inf and reads it back split into a Vector.
 * saveMyInfo overwrites the file with the string's bytes in the platform's default charset, and
 * getMyInfoS decodes them the same way and splits on rowSplit.
 */
package com.jallatro.town;

import android.content.Context;
import android.util.Log;

import com.jallatro.u.GlobalCfg;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public class DataBase {
    public static final String myInfoName = "my.inf";
    public final static char colSpit = '\n', rowSplit = '\r';
    private Context context;

    public DataBase(Context context) {
        this.context = context;
    }

    /**
     * 返回分解后的我的消息，用\r分界每列
     */
    public Vector getMyInfoS() {
        Vector v = null;
        try {

            // Any failure, including a missing file, is caught and yields null.
            FileInputStream fis = context.openFileInput(myInfoName);
            int infoSize = fis.available();
            Log.v("infoSize", infoSize + "");
            byte[] info = new byte[512];
            ByteArrayOutputStream sbf = new ByteArrayOutputStream();

            // Reads in 512-byte chunks and goes on only while a read fills the buffer; a 1200-byte
            // file reads 512, 512, then 176 and stops. For an empty file the first read returns
            // -1, the write then throws, and null is returned.
            int i = fis.read(info);
            sbf.write(info, 0, i);
            while (i == info.length) {

                i = fis.read(info);
                if (i > 0) {
                    sbf.write(info, 0, i);
                }
            }

            fis.close();
            String str = new String(sbf.toByteArray());
            Log.v("getMyInfoS()", str);
            Vector vv = GlobalCfg.SplitIntoVector(str, rowSplit);
            Log.v("getMyInfoS()v", vv.size() + "");
            return vv;
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                return v;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }

    /**
     * 将我的消息编码后写入文件
     */
    public void saveMyInfo(String str) {
        // An empty string is not written, so the file keeps its earlier content; otherwise
        // MODE_PRIVATE replaces the whole file.
        if (str.length() > 0) {
            try {
                FileOutputStream fos = context.openFileOutput(myInfoName,
                        Context.MODE_PRIVATE);
                fos.write(str.getBytes());
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
