/* Stand-in for the 91 platform SDK's NdPageList: an empty page of results; not the real SDK. */
package com.nd.commplatform.entry;

public class NdPageList<T> {
}
