// Stand-in for the app's customized TUIKit (tim.uikit) module: constants (custom message version).
package com.tencent.qcloud.tim.uikit.utils;

public class TUIKitConstants {
    public static final int version = 4;
}
