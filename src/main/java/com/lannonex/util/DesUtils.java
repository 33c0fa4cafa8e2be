/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as upper-case hex. Both directions build the key from the key string's bytes and use the same
 * fixed IV. decrypt therefore only reverses output that encrypt produced with the same key.
 * Failures are printed, not thrown, and the input comes back unchanged.
 */
package com.lannonex.util;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {

	public final static String TRANSFORMATION = "DES/CBC/PKCS5Padding";
	private final static String IV = "12345678";
	
	/**
	 * 加密
	 * @param key 密钥
	 * @param str 要加密的字符串
	 * @return 返回加密后的十六进制字符串
	 */
	public static String encrypt(String key, String str) {  
		// Starts as the input, so null input returns null and any failure returns the plain text.
		String ret = str;
		if (str != null) {
			try {  
				byte[] rawKey = key.getBytes();
				// DESKeySpec takes the first 8 bytes of the key and ignores the rest; a key
				// shorter than 8 bytes throws InvalidKeyException, which the catch below absorbs.
				DESKeySpec dks = new DESKeySpec(rawKey);
				SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
				Cipher c1 = Cipher.getInstance(TRANSFORMATION);
		        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
		        c1.init(Cipher.ENCRYPT_MODE, secretKey, iv);
		        
				// Padding always adds 1 to 8 bytes, so a 5-byte input becomes 8 cipher bytes,
				// which is 16 hex characters.
				ret = toHex(c1.doFinal(str.getBytes()));
			} catch (Exception e) {  
			    e.printStackTrace();  
			}  
		}
		return ret;
	}  

	/** 
	 * 解密 
	 * @param key 密钥
	 * @param sensitiveMessage 要解密的字符串
	 * @return 返回解密后的字符串
	 */
	public static String decrypt(String key, String sensitiveMessage) {  
		// Null or empty input yields ""; on failure the hex input is returned as it came in.
		String result = sensitiveMessage;
		try {
			if (TextUtils.isEmpty(sensitiveMessage)) {  
				result = "";  
			} else {
				byte[] rawKey = key.getBytes();
				DESKeySpec dks = new DESKeySpec(rawKey);
				SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
				Cipher c1 = Cipher.getInstance(TRANSFORMATION);
		        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
		        c1.init(Cipher.DECRYPT_MODE, secretKey, iv);  
		        result = new String(c1.doFinal(fromHex(sensitiveMessage.getBytes())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}  

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; b != null && i < b.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending: (byte)-1 gives "ff"
			// instead of "ffffffff", and 0x0A gives "a", which is then padded to "0a".
			String s = Integer.toHexString(0xFF & b[i]);
			if (s.length() == 1) {
				sb.append('0');
			}
			sb.append(s);
		}
		return sb.toString().toUpperCase();
	}

	private static byte[] fromHex(byte[] buf) {
		// Two hex characters per byte, so an odd length is rejected; decrypt catches the
		// exception.
		if (buf.length % 2 != 0) {
			throw new IllegalArgumentException();
		}
		byte[] result = new byte[buf.length / 2];
		for (int i = 0; i < buf.length; i += 2) {
			String s = new String(buf, i, 2);
			// Radix 16 accepts both letter cases, so the upper-case output of toHex round-trips:
			// "FF" parses to 255, which casts to (byte)-1.
			result[i / 2] = (byte) Integer.parseInt(s, 16);
		}
		return result;
	}
}
