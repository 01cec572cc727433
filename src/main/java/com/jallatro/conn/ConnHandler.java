/*
 * Forwards each message this handler receives on its looper thread to the ConnectionProcessor
 * given at construction, through doMessage.
 */
package com.jallatro.conn;

import android.os.Handler;
import android.os.Message;

public class ConnHandler extends Handler
{  
    ConnectionProcessor cp;
    public ConnHandler(ConnectionProcessor cp)
    {  
        this.cp=cp;  
    }
    public void handleMessage(Message msg) 
    {  
        super.handleMessage(msg); 
           cp.doMessage(msg);     
    }  
}
