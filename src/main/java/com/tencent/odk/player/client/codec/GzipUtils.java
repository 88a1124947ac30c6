/*
 * Compresses and decompresses whole byte arrays in memory with java.util.zip Deflater and
 * Inflater, draining the codec through a 1024-byte buffer into a ByteArrayOutputStream. On any
 * caught failure, either direction logs the error and returns the caller's input array unchanged.
 * The two private end helpers run in finally blocks to release the codec's native memory, and they
 * only log if end() throws.
 */
package com.tencent.odk.player.client.codec;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Deflate 压缩/解压缩的工具类
 *
 */
public class GzipUtils {

	/**
	 * 压缩数据, 失败时返回原数据
	 */
	public static byte[] compress(byte[] data) {
		Deflater compresser = null;
		ByteArrayOutputStream bos = null;
		byte[] output;
		try {
			compresser = new Deflater();
			compresser.reset();
			compresser.setInput(data);
			// Marks the input as complete; without it finished() never turns true and the loop
			// below would spin forever.
			compresser.finish();
			// Starts the buffer at the input size, which it outgrows automatically if the deflated
			// output is larger.
			bos = new ByteArrayOutputStream(data.length);
			byte[] buf = new byte[1024];
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}

			output = bos.toByteArray();
		} catch (Throwable e) {
			ErrorLogger.log("compress", e);
			output = data;
		} finally {
			IoUtils.closeQuietly(bos);
			// The null check inside endDeflater covers the case where the constructor itself
			// threw.
			endDeflater(compresser);
		}
		return output;
	}

	private static void endInflater(Inflater inflater) {
		try {
			if (inflater != null) {
				inflater.end();
			}
		} catch (Throwable e) {
			ErrorLogger.log("finishInflater", e);
		}
	}

	private static void endDeflater(Deflater def) {
		try {
			if (def != null) {
				def.end();
			}
		} catch (Throwable e) {
			ErrorLogger.log("finishDeflater", e);
		}
	}

	/**
	 * 解压缩数据, 失败时返回原数据
	 */
	public static byte[] decompress(byte[] data) {
		Inflater decompresser = null;
		ByteArrayOutputStream bos = null;
		byte[] output;
		try {
			decompresser = new Inflater();
			decompresser.reset();
			decompresser.setInput(data);

			bos = new ByteArrayOutputStream(data.length);
			byte[] buf = new byte[1024];
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				// 输入不完整时无法继续解压, 避免死循环
				if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
					// Corrupt data makes inflate throw DataFormatException too, so both cases
					// reach the catch below and return the input.
					throw new DataFormatException("incomplete input");
				}
				bos.write(buf, 0, i);
			}

			output = bos.toByteArray();
		} catch (Exception e) {
			ErrorLogger.log("decompress", e);
			output = data;
		} finally {
			endInflater(decompresser);
			IoUtils.closeQuietly(bos);
		}

		return output;
	}

}
