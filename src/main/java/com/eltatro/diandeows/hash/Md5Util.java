/*
 * Hashes a string's bytes, in the platform default charset, with MD5 and returns 32 uppercase hex
 * digits. It returns an empty string if MD5 is unavailable.
 */
package com.eltatro.diandeows.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算字符串的MD5值，返回大写十六进制串。
 */
public class Md5Util {

	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
			StringBuffer hex = new StringBuffer();
			int len = hash.length;
			for (int i = 0; i < len; i++) {
				// Pads values below 0x10, so 0x0a becomes "0a" rather than "a" and every byte
				// yields exactly two digits.
				if ((hash[i] & 0xFF) < 0x10)
					hex.append("0");
				hex.append(Integer.toHexString(hash[i] & 0xFF));
			}
			return hex.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
