// Stand-in for QBar QR-code SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qbar;

/** The QBar native decoder. No decoder here: it finds no code in any image. */
public class QbarNative {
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

    /** 0: nothing found. */
    public int scanImage(byte[] image, int width, int height, int format) {
        return 0;
    }

    public int GetOneResult(StringBuilder type, StringBuilder data) {
        return -1;
    }

    public int release() {
        return 0;
    }
}
