/*
 * A lazily created singleton that makes random alphanumeric strings from a SecureRandom. Each
 * character is drawn uniformly from 62 letters and digits.
 */
package com.eltatro.diandeows.util;

import java.security.SecureRandom;

/**
 * <pre>
 * 随机数工具
 */
public class MathUtils {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static MathUtils instance;
	private final SecureRandom random = new SecureRandom();

	public static synchronized MathUtils getInstance() {
		if (instance == null) {
			instance = new MathUtils();
		}
		return instance;
	}

	/** 指定长度的随机字母数字串 */
	public String randomString(int length) {
		// A length of 0 gives "", while a negative length throws from the StringBuilder
		// constructor.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
