/*
 * Keeps a small ring of reusable frame slots, each holding one YUV 4:2:0 picture as three separate
 * planes: a full-size Y plane and quarter-size U and V planes. Each putData call writes into the
 * slot at mPos and then advances mPos modulo BUFFER_LENGTH. getData returns the slot written most
 * recently. A slot reallocates its arrays only when the frame geometry changes, and it copies from
 * byte arrays, from separate ByteBuffers, or from one codec buffer in planar, semi-planar or
 * packed YCbYCr layout, dropping stride padding along the way. Slots are overwritten without
 * checking isUsed, and mPos is the only volatile state.
 */
package com.tencent.qqlive.tvkplayer.vr.tools;

import android.media.MediaCodecInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TVKCircleBuffer {
    private static final String TAG = "TVKPlayer[TVKCircleBuffer.java]";
    /**
     * This is static and shared by every instance; the private constructor overwrites it with its
     * slot count, so the last instance built sets the modulus that all instances use in putData
     * and getData.
     */
    public static int BUFFER_LENGTH = 2;

    public class Data {
        public byte[] yData;
        public byte[] uData;
        public byte[] vData;
        public int mWidth;
        public int mHeight;
        public int mStride;
        public int mSliceHeight;
        /**
         * Every setData resets this flag to false, and use() sets it.
         */
        private boolean mUsed = false;
        /**
         * Scratch area for the interleaved UV bytes of a semi-planar frame, sized to
         * stride*sliceHeight/2.
         */
        private byte[] semiPlanarTemp;

        /**
         * Passes width and height as the stride and slice height too, so semiPlanarTemp is sized
         * width*height/2.
         */
        public void initSize(int width, int height) {
            initSize(width, height, width, height);

        }

        /**
         * Arrays are reallocated only when one of the four values differs. For 1280x720 with
         * stride 1280, Y gets 921600 bytes, U and V get 230400 bytes each, and semiPlanarTemp gets
         * 460800. Alternating between this and the two-argument form with a different stride
         * reallocates on every switch.
         */
        public void initSize(int width, int height, int stride, int sliceHeight) {
            if (mWidth != width || mHeight != height || mStride != stride || mSliceHeight != sliceHeight) {
                mWidth = width;
                mHeight = height;
                mStride = stride;
                mSliceHeight = sliceHeight;
                yData = new byte[width * height];
                uData = new byte[(width * height) >> 2];
                vData = new byte[(width * height) >> 2];
                semiPlanarTemp = new byte[stride * sliceHeight >> 1];
            }
        }

        public void use() {
            mUsed = true;
        }

        public boolean isUsed() {
            return mUsed;
        }

        /**
         * Chroma planes are copied with every dimension halved; for example, stride 1280 becomes a
         * chroma stride of 640.
         */
        public void setData(byte[] yData, byte[] uData, byte[] vData, int width, int height, int stride, int sliceHeight) {
            initSize(width, height);
            copyPlanarFromByteArray(yData, this.yData, width, height, stride, sliceHeight);
            copyPlanarFromByteArray(uData, this.uData, width >> 1, height >> 1, stride >> 1, sliceHeight >> 1);
            copyPlanarFromByteArray(vData, this.vData, width >> 1, height >> 1, stride >> 1, sliceHeight >> 1);
            mUsed = false;
        }

        public void setData(ByteBuffer yData, ByteBuffer uData, ByteBuffer vData, int hardwareColorFormat, int width, int height, int stride, int sliceHeight) {
            initSize(width, height);
            copyYDataToBuffer(yData, 0, width, height, stride, sliceHeight, this.yData);
            copyYDataToBuffer(uData, 0, width >> 1, height >> 1, stride >> 1, sliceHeight >> 1, this.uData);
            copyYDataToBuffer(vData, 0, width >> 1, height >> 1, stride >> 1, sliceHeight >> 1, this.vData);
            mUsed = false;
        }

        /**
         * Unsupported formats throw before mUsed is reset. In every supported case the buffer
         * position is returned to 0 afterwards.
         */
        public void setData(ByteBuffer data, int hardwareColorFormat, int width, int height, int stride, int sliceHeight) throws Exception {
            initSize(width, height, stride, sliceHeight);
            switch (hardwareColorFormat) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                    // store directly
                    copyYDataToBuffer(data, 0, width, height, stride, sliceHeight, yData);
                    // The U plane starts right after the padded Y plane, and V starts at 5/4 of
                    // that offset. With stride 1280 and sliceHeight 720, U starts at 921600 and V
                    // at 1152000.
                    copyYDataToBuffer(data, stride * sliceHeight, width >> 1, height >> 1, stride >> 1, sliceHeight >> 1, uData);
                    copyYDataToBuffer(data, (stride * sliceHeight) * 5 >> 2, width >> 1, height >> 1, stride >> 1, sliceHeight >> 1, vData);
                    ((Buffer) data).position(0);
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                // This numeric format is handled exactly like standard semi-planar.
                case 2141391876:
                    copyYDataToBuffer(data, 0, width, height, stride, sliceHeight, yData);

                    // The chroma offset depends on height. Height 720 (720 % 16 == 0) uses
                    // stride*sliceHeight, while height 1080 (1080 % 16 == 8) uses stride*height.
                    if (height % 16 == 0) {
                        ((Buffer) data).position(stride * sliceHeight);
                    } else {
                        ((Buffer) data).position(stride * height);
                    }
                    // This reads stride*sliceHeight/2 bytes of interleaved UV; fewer bytes
                    // remaining in the buffer makes get throw BufferUnderflowException.
                    data.get(semiPlanarTemp, 0, stride * sliceHeight >> 1);
                    // The interleaved row is width bytes, and its pitch is the full stride; there
                    // are height/2 chroma rows.
                    unzipUVPackaged(semiPlanarTemp, uData, vData, width, height >> 1, stride, sliceHeight >> 1);

                    ((Buffer) data).position(0);
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYCbYCr:
                    unzipYCbYCr(data, yData, uData, vData, width, height, stride);
                    ((Buffer) data).position(0);
                    break;

                default:
                    throw new RuntimeException("Hardware color format unsupported : " + hardwareColorFormat);
            }

            mUsed = false;
        }

        private void unzipYCbYCr(ByteBuffer buffer, byte[] ydata, byte[] udata, byte[] vdata, int width, int height, int stride) {
            // Packed Y0 Cb Y1 Cr per pixel pair; chroma is taken from every other row to fill the
            // quarter-sized U and V planes.
            byte[] row = new byte[width << 1];
            for (int k = 0; k < height; k++) {
                ((Buffer) buffer).position(k * stride);
                buffer.get(row, 0, width << 1);
                for (int i = 0; i < width; i++) {
                    ydata[k * width + i] = row[i << 1];
                }
                // Only even rows supply chroma. The second test stops an odd height from writing
                // past the quarter plane: with height 5, rows 0 and 2 fill chroma rows 0 and 1,
                // and row 4 (k>>1 == 2) is skipped.
                if ((k & 1) == 0 && (k >> 1) < (height >> 1)) {
                    int c = (k >> 1) * (width >> 1);
                    for (int i = 0; i < (width >> 1); i++) {
                        udata[c + i] = row[(i << 2) + 1];
                        vdata[c + i] = row[(i << 2) + 3];
                    }
                }
            }
        }

        /**
         * A null source or destination returns silently. Tightly packed input is copied in one
         * call; otherwise each row is copied from i*stride to i*width, dropping the padding.
         */
        private void copyPlanarFromByteArray(byte[] source, byte[] dest, int width, int height, int stride, int sliceHeight) {
            if (source == null || dest == null) {
                return;
            }
            int i;
            if (width == stride && height == sliceHeight) {
                System.arraycopy(source, 0, dest, 0, width * height);
            } else {
                for (i = 0; i < height; i++) {
                    System.arraycopy(source, i * stride, dest, i * width, width);
                }
            }
        }

        /**
         * Used for all three planes, not only Y. position is the plane's byte offset, row i is
         * read from position + i*stride, and the buffer is left positioned after the last byte
         * read.
         */
        private void copyYDataToBuffer(ByteBuffer buffer, int position, int width, int height, int stride, int sliceHeight, byte[] yData) {
            if (buffer == null || yData == null) {
                return;
            }
            ((Buffer) buffer).position(position);
            if (width == stride && height == sliceHeight) {
                buffer.get(yData, 0, width * height);

            } else {
                // copy row by row, skipping the stride padding
                byte[] temp = new byte[width];
                for (int i = 0; i < height; i++) {
                    ((Buffer) buffer).position(i * stride + position);
                    buffer.get(temp, 0, width);
                    System.arraycopy(temp, 0, yData, i * width, width);
                }
            }

        }

        /**
         * Splits interleaved UVUV bytes into separate U and V planes. Here width is the
         * interleaved row length in bytes, so each row yields width/2 samples per plane. It throws
         * when any array is null or the stride or slice height is smaller than the data.
         */
        private void unzipUVPackaged(byte[] source, byte[] udata, byte[] vdata, int width, int height, int stride, int sliceheight) {
            int uvPackLength;
            if (source == null || udata == null || vdata == null || stride < width || sliceheight < height) {
                throw new RuntimeException("unzipUVPackaged error, param Exception");
            }
            uvPackLength = source.length;

            int i, j, k;
            // The unrolled loop takes 8 bytes (four UV pairs) per pass until width*height bytes
            // are read. For example, width 1280 and height 360 gives 460800 bytes, split into
            // 230400 U and 230400 V bytes.
            if (width == stride) {
                for (i = 0, j = 0; i < width * height; ) {
                    udata[j] = source[i++];
                    vdata[j++] = source[i++];

                    udata[j] = source[i++];
                    vdata[j++] = source[i++];

                    udata[j] = source[i++];
                    vdata[j++] = source[i++];

                    udata[j] = source[i++];
                    vdata[j++] = source[i++];
                }
            } else {
                int m;
                // m is the start of source row k (k*stride), while j keeps counting across rows,
                // so the output is packed at width/2 samples per row.
                for (k = 0, m = 0, j = 0; k < height; k++, m += stride) {
                    for (i = 0; i < width; ) {
                        udata[j] = source[i++ + m];
                        vdata[j++] = source[i++ + m];
                    }
                }

            }

        }

    }

    /**
     * Slots are created once in the constructor and reused for every frame.
     */
    List<Data> mEmptyBuffer = new ArrayList<>();
    /**
     * Index of the next slot to write; volatile so a reader thread calling getData sees the latest
     * value.
     */
    private volatile int mPos;

    /**
     * numBuffer <= 0 falls back to the current BUFFER_LENGTH.
     */
    private TVKCircleBuffer(int numBuffer) {
        if (numBuffer <= 0) {
            numBuffer = BUFFER_LENGTH;
        }
        for (int i = 0; i < numBuffer; i++) {
            mEmptyBuffer.add(new Data());
        }
        BUFFER_LENGTH = numBuffer;
        mPos = 0;
    }

    public TVKCircleBuffer() {
        this(BUFFER_LENGTH);
    }

    /**
     * mPos advances only after the copy returns, so if setData throws, the same slot is written
     * again on the next call.
     */
    public void putData(byte[] yData, byte[] uData, byte[] vData, int width, int height, int stride, int sliceHeight) {
        Data data = mEmptyBuffer.get(mPos);
        if (data != null) {
            data.setData(yData, uData, vData, width, height, stride, sliceHeight);
            mPos = (mPos + 1) % BUFFER_LENGTH;
        }
    }

    public void putData(ByteBuffer data, int hardwareColorFormat, int width, int height, int stride, int sliceHeight) throws Exception {
        Data tempData = mEmptyBuffer.get(mPos);
        if (tempData != null) {
            tempData.setData(data, hardwareColorFormat, width, height, stride, sliceHeight);
            mPos = (mPos + 1) % BUFFER_LENGTH;
        }
    }

    public void putData(ByteBuffer yData, ByteBuffer uData, ByteBuffer vData, int hardwareColorFormat, int width, int height, int stride, int sliceHeight) throws Exception {
        Data tempData = mEmptyBuffer.get(mPos);
        if (tempData != null) {
            tempData.setData(yData, uData, vData, hardwareColorFormat, width, height, stride, sliceHeight);
            mPos = (mPos + 1) % BUFFER_LENGTH;
        }
    }

    public Data getData() {
        // Steps back one slot with wraparound: with BUFFER_LENGTH 2 and mPos 0, (0 - 1 + 2) % 2 =
        // 1. Before any put, this returns slot BUFFER_LENGTH-1, whose plane arrays are still null.
        int position = (mPos - 1 + BUFFER_LENGTH) % BUFFER_LENGTH;
        return mEmptyBuffer.get(position);
    }
}
