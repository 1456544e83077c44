// Stand-in for the app's customized TUIKit (tim.uikit) module: event "the chat's red envelope count changed".
package com.tencent.qcloud.tim.uikit.base;

public class ChatRedEvent {
}
