// Stand-in for io.trtc.tuikit.atomicx (customized source): hands a new cover picture to the room kit.
package io.trtc.tuikit.atomicx.wsy_custom_Interface;

public interface SetImageInterface {
    void onImage(String url);
}
