/* Stand-in for the 91 platform SDK's NdCallbackListener: the result callback; not the real SDK. */
package com.nd.commplatform;

public interface NdCallbackListener<T> {

	void callback(int code, T data);
}
