// Stand-in for QBar QR-code SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** The QBar native decoder: ZXing reads one QR code from the grey image. */
public class QbarNative {
    private String text;

    public static String getVersion() {
        return "0";
    }

    /** Grey value of each ARGB pixel. */
    public static int TransBytes(int[] pixels, byte[] out, int width, int height) {
        int n = Math.min(pixels.length, Math.min(out.length, width * height));
        for (int i = 0; i < n; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            out[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return 0;
    }

    public int init(int searchMode, int decodeMode, int scanMode, String charset, String outCharset) {
        return 0;
    }

    public int setReaders(int[] readers, int count) {
        return 0;
    }

    /** 1: a code found, 0: none. */
    public int scanImage(byte[] image, int width, int height, int format) {
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(image, width, height, 0, 0, width, height, false)))).getText();
            return 1;
        } catch (ReaderException e) {
            text = null;
            return 0;
        }
    }

    public int GetOneResult(StringBuilder type, StringBuilder data) {
        if (text == null) {
            return -1;
        }
        type.append("QR_CODE");
        data.append(text);
        return 0;
    }

    public int release() {
        return 0;
    }
}
