/*
 * Hashes a string's bytes, taken in the platform default charset, with MD5, SHA-1 or SHA-256, and
 * returns lower-case hex. md5Sampled hashes twice, adding three characters of the first hash
 * before the second pass. A null text throws at getBytes.
 */
package com.lannonex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {   
	private static String digest(String text, String algorithm) {   
		byte[] bytes = text.getBytes();
		String hashtext = null;
		try {
			// A null or empty algorithm name falls back to MD5.
			MessageDigest md = MessageDigest.getInstance((algorithm == null || algorithm.equals("")) ? "MD5" : algorithm);
			md.update(bytes);
			hashtext = toHex(md.digest());
		}
		catch (NoSuchAlgorithmException e) {
			// An unknown algorithm leaves hashtext null, and that null is returned to the caller.
			System.out.println("Invalid algorithm.");   
		}   
		return hashtext;   
	}   

	public static String md5(String text) { 
		return digest(text, "MD5");   
	}   

	public static String sha1(String text) {   
		return digest(text, "SHA-1");   
	}   

	public static String sha256(String text) {   
		return digest(text, "SHA-256");   
	}   
	
	private static String toHex(byte[] b) {
		String hashtext = ""; 
		for (int i = 0; i < b.length; i++) {
			// Each byte becomes two lower-case hex digits, so MD5 yields 32 characters and SHA-256
			// yields 64.
			String s = Integer.toHexString(0xFF & b[i]);
			if (s.length() == 1) {
				hashtext += "0";
			}
			hashtext += s;
		}
		return hashtext;
	}
	
	public static String md5Sampled(String str) {   
		String hashtext = md5(str);
		if (hashtext != null) {			
			// The characters at 0, 2 and 4 of the first hash are appended: for a hash beginning
			// "a1b2c3", "abc" is added, making a 35-character input for the second MD5.
			str = hashtext + hashtext.charAt(0) + hashtext.charAt(2) + hashtext.charAt(4);
			hashtext = md5(str);
		}		
		
		return hashtext; 
	}   
}
