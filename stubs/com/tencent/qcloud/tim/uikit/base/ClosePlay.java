// Stand-in for the app's customized TUIKit (tim.uikit) module: event "stop the ringing".
package com.tencent.qcloud.tim.uikit.base;

public class ClosePlay {
}
