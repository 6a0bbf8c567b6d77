/*
 * Holds the library's version string as a compile-time constant.
 */
package com.umeng.openid;

public class SdkVersion {
    public static final String SDK_VERSION = "1.0.0";
}
