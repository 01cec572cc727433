/* Stand-in for the 91 platform SDK's ThirdAccountTypeInfo: an empty data type; not the real SDK. */
package com.nd.commplatform.entry;

public class ThirdAccountTypeInfo {
}
