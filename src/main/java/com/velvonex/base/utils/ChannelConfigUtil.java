/*
 * Compares the manifest channel with a fixed name; equals is called on the literal, so a missing
 * entry gives false instead of throwing.
 */
package com.velvonex.base.utils;

public class ChannelConfigUtil {
    public static boolean isXingchenChannel() {
        return "xingchen".equals(MetaInfo.getChannel());
    }
}
