/*
 * Callback that a ConnHandler invokes for each message it handles.
 */
package com.jallatro.conn;

import android.os.Message;

public interface ConnectionProcessor {  
    void doMessage(Message msg);  
}
