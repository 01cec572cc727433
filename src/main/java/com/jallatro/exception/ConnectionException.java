/*
 * Checked exception that carries only a message string.
 */
package com.jallatro.exception;

public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;
	public ConnectionException(String msg){
		super(msg);
	}

}
