package com.jallatro.conn;

/**
 * One row of the carriers table (content://telephony/carriers) that NetWorkManager rewrites.
 */
public class APN {
	public String id;
	public String apn;
	public String type;
}
