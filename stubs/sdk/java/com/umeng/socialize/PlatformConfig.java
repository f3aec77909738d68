// Stand-in for UMeng's share SDK (not served by any registry): platform keys, kept and unused.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
