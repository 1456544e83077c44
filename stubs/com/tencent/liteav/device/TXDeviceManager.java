// Stand-in for the LiteAV device manager (com.tencent.liteav.device; not usable here: native code): no camera, it
// only remembers which one is chosen.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private boolean frontCamera = true;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }

    public boolean enableCameraTorch(boolean enable) {
        return false;
    }
}
