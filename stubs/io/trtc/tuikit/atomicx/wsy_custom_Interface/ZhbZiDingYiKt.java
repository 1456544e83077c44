// Stand-in for io.trtc.tuikit.atomicx (customized source): the app's hooks into the room kit. No room kit
// screen runs here, so none asks for a cover picture.
package io.trtc.tuikit.atomicx.wsy_custom_Interface;

public class ZhbZiDingYiKt {
    private static CustomInterface customInterface;
    private static SetImageInterface imageInterface;

    public static void setCustomInterface(CustomInterface c) {
        customInterface = c;
    }

    public static SetImageInterface getImageInterface() {
        return imageInterface;
    }
}
