// Stand-in for the Umeng push message (not usable here: native code).
package com.umeng.message.entity;

public class UMessage {
}
