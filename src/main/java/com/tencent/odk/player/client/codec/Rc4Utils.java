/*
 * Applies the RC4 stream cipher with a built-in key and, in decodeByEncoding, reverses encodings
 * named by a string by chaining decompression and decryption. RC4 XORs data with a keystream, so
 * encrypt and decrypt run the same routine, and each call builds a fresh key schedule.
 */
package com.tencent.odk.player.client.codec;

public class Rc4Utils {
	
	/**
	 * Converted to bytes with the platform default charset.
	 */
	static final byte[] DEFAULT_KEY = "03a976511e2cbe3a7f26808fb7af3c05".getBytes();
	
	public static byte[] encrypt(byte[] data) {
		return rc4Process(data, DEFAULT_KEY);
	}
	
	public static byte[] decrypt(byte[] data) {
		return rc4Apply(data, DEFAULT_KEY);
	}
	
	static byte[] rc4Process(byte[] buffer, byte[] key) {
		int[] s = new int[256];
	    int[] k = new int[256];
	    int i;
	    int j;
	 
	    // Scheduling indexes the key modulo its length, so an empty key would otherwise divide by
	    // zero.
	    if (key.length < 1 || key.length > 256) {
	        throw new IllegalArgumentException("key must be between 1 and 256 bytes");
	    }
	 
	    // 密钥调度
	    for (i = 0; i < 256; i++)
	    {
	        s[i] = i;
	        // Repeats the key cyclically to fill all 256 slots.
	        k[i] = key[i % key.length];
	    }
	 
	    for (i = j = 0; i < 256; i++) {
	        j = (j + s[i] + k[i]) & 0xff;
	        int temp = s[i];
	        s[i] = s[j];
	        s[j] = temp;
	    }
	 
	    byte[] result = new byte[buffer.length];
	    // 生成密钥流并与数据逐字节异或
	    for (int x = 0, y = 0, l = 0; l < buffer.length; l++) {
	        x = (x + 1) & 0xff;
	        y = (y + s[x]) & 0xff;
	        int temp = s[x];
	        s[x] = s[y];
	        s[y] = temp;
	        result[l] = (byte) (buffer[l] ^ s[(s[x] + s[y]) & 0xff]);
	    }
	    return result;
	}
	
	static byte[] rc4Apply(byte[] data, byte[] key) {
		return Rc4Utils.rc4Process(data, key);
	}
	
	/**
	 * 按照编码体的定义, 对数据进行解码, 如果没有定义, 仅转换成字符串
	 */
	public static String decodeByEncoding(String encoding, byte[] bytes) {
		if (encoding != null ) {
			// Names list steps in the order to undo them: "gzip,rc4" decompresses first, then
			// decrypts.
			if (encoding.equalsIgnoreCase("gzip,rc4")) {
				bytes = Rc4Utils.decrypt(GzipUtils.decompress(bytes));
			} else if (encoding.equalsIgnoreCase("rc4,gzip")) {
				bytes = GzipUtils.decompress(Rc4Utils.decrypt(bytes));
			} else if (encoding.equalsIgnoreCase("gzip")) {
				bytes = GzipUtils.decompress(bytes);
			} else if (encoding.equalsIgnoreCase("rc4")) {
				bytes = Rc4Utils.decrypt(bytes);
			}
		}
		// Null or unrecognised encodings convert the bytes unchanged, using the default charset.
		return new String(bytes);
	}
}
