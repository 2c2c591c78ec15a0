package com.eltatro.diandeows.hash;

import java.io.IOException;

/**
 * <pre>
 * 异常处理
 * </pre>
 */
public class EncodingException extends IOException {

	/**
	 * Construct an encoding exception with a message string
	 */
	public EncodingException(String s) {
		// An IOException subtype, so handlers for IOException also catch it.
		super(s);
	}
}
