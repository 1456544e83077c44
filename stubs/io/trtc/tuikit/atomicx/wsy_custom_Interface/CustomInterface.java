// Stand-in for io.trtc.tuikit.atomicx (customized source): what the room kit asks of the app's screen.
package io.trtc.tuikit.atomicx.wsy_custom_Interface;

public interface CustomInterface {
    void onClose();

    void onUpdataLiveName(String name);

    void onUpdateImage();

    void onRequestPermissionsResults(int requestCode, String[] permissions, int[] grantResults);
}
