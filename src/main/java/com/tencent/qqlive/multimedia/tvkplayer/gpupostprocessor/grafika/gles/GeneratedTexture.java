/*
 * Builds two 64x64 RGBA test images in direct byte buffers when the class loads. Each is four
 * bytes per pixel with alpha premultiplied into red, green and blue. The gradient image colours
 * each 16x16 block from a 16-entry table, and the checker image fills four 32x32 quadrants with
 * checkerboards of growing square size. Both buffers are built once and kept as static fields.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.grafika.gles;

import java.nio.ByteBuffer;

public class GeneratedTexture {

    public enum Image {
        COARSE,
        FINE
    }

    /**
     * Sixteen entries, one per block, indexed by group 0 to 15; the low byte of each int is red
     * and the top byte is alpha.
     */
    private static final int[] colors = {
        0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffff00ff,
        0xffffffff, 0x400000ff, 0x4000ff00, 0xff00ffff,
        0xffff00ff, 0x0000ff00, 0x800000ff, 0xff000000,
        0xffffff00, 0xffff00ff, 0xffffff00, 0xffff0000,
    };
    /**
     * Static fields are set up in the order they are written, so the colour table must stay above
     * this line, or createGradient would read a null array.
     */
    private static final ByteBuffer gradientBuffer = createGradient();
    private static final ByteBuffer checkerBuffer = createChecker();

    // 64x64 texture split into 4x4 blocks of 16x16 pixels, one colour per block, with premultiplied alpha
    private static ByteBuffer createGradient() {
        byte[] channelData = new byte[64 * 64 * 4];
        int sz = channelData.length;
        for (int ii = 0; ii < sz; ii += 4) {
            // For pixel 64*20+40, col is 20 and row is 40, so group is 1*4+2 = 6.
            int col = (ii / 4) / 64;
            int row = (ii / 4) % 64;
            int group = (col / 16) * 4 + (row / 16);
            int argb = colors[group];
            // The first and last pixels are forced to opaque white, which overrides the table
            // colour for groups 0 and 15.
            if (ii == 0) {
                argb = 0xffffffff;
            } else if (ii == sz - 4) {
                argb = 0xffffffff;
            }
            int red = (argb) & 0xff;
            int green = (argb >> 8) & 0xff;
            int blue = (argb >> 16) & 0xff;
            int alpha = (argb >> 24) & 0xff;
            // Premultiplying scales each channel by alpha; for 0x400000ff, alpha is 64 and red
            // comes out near 64 after truncation to an integer.
            float normAlpha = alpha / 255.0f;

            // Values above 127 become negative Java bytes, but the stored bit pattern is still the
            // unsigned value the texture reads.
            channelData[ii + 0] = (byte) ((float) red * normAlpha);
            channelData[ii + 1] = (byte) ((float) green * normAlpha);
            channelData[ii + 2] = (byte) ((float) blue * normAlpha);
            channelData[ii + 3] = (byte) alpha;
        }

        ByteBuffer bb = ByteBuffer.allocateDirect(channelData.length);
        bb.put(channelData);
        // Rewinds after put, which leaves the position at the end; without this, readers would see
        // no remaining bytes.
        bb.position(0);
        return bb;
    }

    private static ByteBuffer createChecker() {
        byte[] channelData = new byte[64 * 64 * 4];

        int segmentSize = 32;
        // Square sizes 1, 2, 4 and 8 in the four quadrants make each quadrant easy to tell apart;
        // each size must be a power of two for the bit test in fillRect.
        fillRect(channelData, 0, 0, segmentSize, segmentSize, 0xff0000ff, 0xffff0000, 1);
        fillRect(channelData, segmentSize, segmentSize, segmentSize * 2, segmentSize * 2, 0xff0000ff, 0xff00ff00, 2);
        fillRect(channelData, 0, segmentSize, segmentSize, segmentSize * 2, 0xffff0000, 0xff00ff00, 4);
        fillRect(channelData, segmentSize, 0, segmentSize * 2, segmentSize, 0xffffffff, 0xff000000, 8);

        ByteBuffer bb = ByteBuffer.allocateDirect(channelData.length);
        bb.put(channelData);
        bb.position(0);
        return bb;
    }

    // Fills a rectangle with a checkerboard of two colours whose squares are segmentSize pixels wide
    private static void fillRect(byte[] channelData, int sWidth, int sHeight, int eWidth, int eHeight, int color1,
                                 int color2, int segmentSize) {
        for (int h = sHeight; h < eHeight; h++) {
            // One image line is 64 pixels of 4 bytes, so a line starts every 256 bytes.
            int row = h * (64 * 4);
            for (int w = sWidth; w < eWidth; w++) {
                // Tests a single bit, so the colour switches every segmentSize pixels on each
                // axis; with size 2, h=2 and w=0 give 2^0=2, which selects color2.
                int selectedColor = ((h & segmentSize) ^ (w & segmentSize)) == 0 ? color1 : color2;
                int red = selectedColor & 0xff;
                int green = (selectedColor >> 8) & 0xff;
                int blue = (selectedColor >> 16) & 0xff;
                int alpha = (selectedColor >> 24) & 0xff;
                float normAlpha = alpha / 255.0f;
                int startIdx = row + (w * 4);
                channelData[startIdx] = (byte) ((float) red * normAlpha);
                startIdx++;
                channelData[startIdx] = (byte) ((float) green * normAlpha);
                startIdx++;
                channelData[startIdx] = (byte) ((float) blue * normAlpha);
                startIdx++;
                channelData[startIdx] = (byte) alpha;
            }
        }
    }
}
