package com.example.chaoyun;

import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** Lets the main looper and the network run until a condition holds (10 s at most). */
final class Screens {
    private Screens() {}

    /**
     * ButterKnife takes no click until the main looper has run after the last one; a click made at the end of
     * an earlier test may have left it waiting for a looper that was reset. Lets the next click through.
     */
    static void enableClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field again = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("ENABLE_AGAIN");
        again.setAccessible(true);
        ((Runnable) again.get(null)).run();
    }

    /** The text of the QR code an image view shows. */
    static String qrText(android.widget.ImageView view) throws com.google.zxing.ReaderException {
        return qrText(((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap());
    }

    static String qrText(android.graphics.Bitmap bitmap) throws com.google.zxing.ReaderException {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        try {
            return new com.google.zxing.qrcode.QRCodeReader().decode(image).getText();
        } catch (com.google.zxing.NotFoundException e) {   // the finder misses a few drawn codes: read them as whole codes
            return new com.google.zxing.qrcode.QRCodeReader().decode(image,
                    java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
