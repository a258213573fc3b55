/*
 * Static helpers for AES and RSA encryption, Base64 encoding, Deflate compression, URL encoding
 * and a string hash. The string wrappers turn text into UTF-8 bytes, pass them through the
 * byte-level routines and return Base64 with no line breaks. Those wrappers catch every exception
 * and return null, while the byte-level cipher methods let exceptions propagate.
 * compressStringToBase64 output is read back by decompressStringFromBase64.
 */
package wkw.zgjy.com.utils.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptDecryptUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	// 计算字符串hash值
	public static final int hashBKDR(CharSequence value) {
		// Uses multiplier 131 with a long accumulator. For "ab" the hash goes 0, then 97, then
		// 97*131+98 = 12805. Longer strings wrap at 64 bits, and the final cast keeps only the low
		// 32 bits, so the result may be negative.
		long seed = 131;
		long hash = 0;
		int len = value.length();
		for (int i = 0; i < len; i++) {
			hash = (hash * seed + (value.charAt(i) & 0xFFFFFFFF));
		}
		return (int) (hash & 0xFFFFFFFF);
	}

	// AES加密原始数据
	public static final byte[] encryptAES128(final byte[] src, final byte[] key)
			throws Exception {
		// The key bytes are used as-is as the AES key, so they must be 16, 24 or 32 bytes long or
		// init throws InvalidKeyException.
		final SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		// PKCS5Padding
		final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		// PKCS5 padding rounds the output up to the next 16-byte block and always adds at least
		// one byte: 20 bytes in gives 32 out, and 16 bytes in also gives 32.
		return cipher.doFinal(src);
	}

	// AES解密原始数据
	public static final byte[] decryptAES128(final byte[] src, final byte[] key)
			throws Exception {
		final SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		// PKCS5Padding
		final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		// Throws BadPaddingException when the padding check fails, as it usually does with a wrong
		// key. Throws IllegalBlockSizeException when the input length is not a multiple of 16.
		return cipher.doFinal(src);
	}

	// AES加密字符串(return为Base64，失败为null)
	public static String encryptAES128(String valString, String keyString) {
		// Stays null when anything in the try throws, including a null value or key string or a
		// key whose UTF-8 length is not a valid AES size. For example, a 16-character ASCII key
		// gives 16 bytes and works.
		String s = null;
		try {
			final byte[] sbytes = valString.getBytes(UTF8);
			final byte[] kbytes = keyString.getBytes(UTF8);

			s = Base64.encodeToString(encryptAES128(sbytes, kbytes),
					Base64.NO_WRAP);
		} catch (Exception e) {
		}
		return s;
	}

	// AES解密字符串(String为Base64，失败为null)
	public static String decryptAES128(String baseString, String keyString) {
		// Reverses encryptAES128(String, String): it turns the Base64 text back into cipher bytes,
		// then decrypts with the same UTF-8 key bytes. Any failure, including bad Base64 or a
		// wrong key, ends in the null return.
		try {
			final byte[] ebytes = Base64.decode(baseString, Base64.DEFAULT);
			final byte[] kbytes = keyString.getBytes(UTF8);

			final byte[] sbytes = decryptAES128(ebytes, kbytes);
			return new String(sbytes, UTF8);
		} catch (BadPaddingException e) {
		} catch (Exception e) {
		}
		return null;
	}

	// RSA加密字符串（return为Base64，失败为null）
	public static String encryptRSA(String valString, Key key) {
		String s = null;
		try {
			final byte[] sbytes = valString.getBytes(UTF8);

			// RSA with PKCS1 padding takes at most the key's byte length minus 11 bytes, so a
			// 2048-bit key accepts up to 245 UTF-8 bytes. Longer text makes doFinal throw, and the
			// method then returns null.
			s = Base64.encodeToString(encryptRSA(sbytes, key), Base64.NO_WRAP);
		} catch (Exception e) {
		}
		return s;
	}

	// RSA解密字符串（String为Base64，失败为null）
	public static String decryptRSA(String baseString, Key key) {
		try {
			// Expects the no-wrap Base64 produced by encryptRSA(String, Key). The key must be the
			// counterpart of the one used to encrypt.
			final byte[] ebytes = Base64.decode(baseString, Base64.NO_WRAP);

			byte[] sbytes = decryptRSA(ebytes, key);
			return new String(sbytes, UTF8);
		} catch (BadPaddingException e) {
		} catch (Exception e) {
		}
		return null;
	}

	// RSA加密原始数据
	public static byte[] encryptRSA(byte[] src, Key key) throws Exception {
		final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(src);
	}

	// RSA解密原始数据
	public static byte[] decryptRSA(byte[] src, Key key) throws Exception {
		final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(src);
	}

	// Base64编码
	public static String encodeBase64(byte[] src) {
		// A null input passes through as null rather than throwing.
		return src == null ? null : Base64.encodeToString(src, Base64.NO_WRAP);
	}

	// Base64解码
	public static byte[] decodeBase64(String src) {
		byte[] bytes = null;
		if (src != null) {
			try {
				// Malformed Base64 throws IllegalArgumentException, which is caught here so the
				// method returns null.
				bytes = Base64.decode(src, Base64.NO_WRAP);
			} catch (IllegalArgumentException e) {
			}
		}
		return bytes;
	}

	// 压缩字符串（return为Base64）
	public static String compressStringToBase64(String src) {
		// BEST_SPEED trades compression ratio for speed; callers wanting smaller output pass a
		// level to the overload.
		return compressStringToBase64(src, Deflater.BEST_SPEED);
	}

	// 压缩字符串（return为Base64）
	public static String compressStringToBase64(String src, int level) {
		return Base64.encodeToString(compressBytes(src.getBytes(UTF8), level),
				Base64.NO_WRAP);
	}

	// 解压Base64代表的压缩字符串（失败为null）
	public static String decompressStringFromBase64(String src) {
		// decompressBytes returns null on corrupt data, and that null is passed through.
		final byte[] bytes = decompressBytes(Base64.decode(src, Base64.NO_WRAP));
		return bytes == null ? null : new String(bytes, UTF8);
	}

	// 压缩二进数据
	public static byte[] compressBytes(byte[] src) {
		return compressBytes(src, 0, src.length, Deflater.BEST_SPEED);
	}

	public static byte[] compressBytes(byte[] src, int off, int len) {
		return compressBytes(src, off, len, Deflater.BEST_SPEED);
	}

	public static byte[] compressBytes(byte[] src, int level) {
		return compressBytes(src, 0, src.length, level);
	}

	// 压缩二进数据
	public static byte[] compressBytes(byte[] src, int off, int len, int level) {
		byte[] bytes = null;
		try {
			// The initial capacity is a guess of half the input length, so 1000 bytes reserves
			// 500; the stream grows if the output is larger.
			final ByteArrayOutputStream baos = new ByteArrayOutputStream(len >> 1);
			final Deflater deflater = new Deflater(level);
			final DeflaterOutputStream out = new DeflaterOutputStream(baos,
					deflater);
			out.write(src, off, len);
			// finish writes the remaining compressed data and the trailer into baos before the
			// bytes are read.
			out.finish();
			out.close();
			// close does not end a Deflater that was passed in by the caller, so end is called
			// here to release its native memory.
			deflater.end();

			bytes = baos.toByteArray();
		} catch (IOException e) {
		}
		// The result is null only if an IOException occurred.
		return bytes;
	}

	// 解压二进数据
	public static byte[] decompressBytes(byte[] src) {
		return decompressBytes(src, 0, src.length);
	}

	// 解压二进数据
	public static byte[] decompressBytes(byte[] src, int off, int len) {
		byte[] bytes = null;
		try {
			// Starts at twice the input length as a size guess, since inflated data is usually
			// larger.
			final ByteArrayOutputStream baos = new ByteArrayOutputStream(len << 1);
			final OutputStream out = new InflaterOutputStream(baos);
			out.write(src, off, len);
			// close finishes inflating and flushes the rest into baos. Corrupt data makes write or
			// close throw a ZipException, which is an IOException, so null is returned.
			out.close();

			bytes = baos.toByteArray();
		} catch (IOException e) {
		}
		return bytes;
	}

	public static void compressTo(byte[] bytes, OutputStream out)
			throws IOException {
		// Uses a default Deflater. finish writes the remaining data and the trailer but leaves out
		// open, so the caller closes it and can keep writing after the compressed block.
		final DeflaterOutputStream dout = new DeflaterOutputStream(out);
		dout.write(bytes);
		dout.finish();
	}
	
	
	/** 
	 * 将字符串进行URLEncoded编码 
	 * @param paramString 需要编码的字符串 
	 * @return 编码后的字符串 
	 */  
	public static String toURLEncoded(String paramString) {  
		// Null or empty input returns an empty string without encoding.
		String str = "";  
		if (paramString == null || paramString.equals("")) {  
			return str;  
		}  
		try {  
			// Encodes as UTF-8 in form style, so a space becomes + and non-ASCII characters become
			// percent escapes. On an exception the empty string is returned.
			str = URLEncoder.encode(new String(paramString.getBytes(), "UTF-8"), "UTF-8");  
		} catch (Exception localException) {  
		}  
		return str;  
	}  
  
	
	/** 
	 * 将URLEncoded字符串进行解密 
	 * @param paramString 需要解码的字符串 
	 * @return 解码后的字符串 
	 */  
	public static String toURLDecoded(String paramString) {  
		String str = "";  
		if (paramString == null || paramString.equals("")) {  
			return str;  
		}  
		try {  
			// Decodes + to a space and percent escapes as UTF-8. Malformed escapes throw
			// IllegalArgumentException, which is caught, so the result stays empty.
			str = URLDecoder.decode(new String(paramString.getBytes(), "UTF-8"), "UTF-8");  
		} catch (Exception localException) {  
		}  
		return str;  
	}

}
