package com.jallatro.u;

public interface ReceiveInputText {

	/**
	 * 在点击对话框按钮时会调用这个函数
	 * @param buttonType
	 * @param returnObject
	 */
	
    public void receiveInput(int buttonType,Object returnObject);
    
}
