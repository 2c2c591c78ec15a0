/*
 * IOException with no message, thrown by CharDecoder.decodeAtom and caught by decodeStream to end
 * its decode loop.
 */
package com.eltatro.diandeows.hash;

import java.io.IOException;

/**
 * <pre>
 * 结束异常
 * </pre>
 */
public class StreamEndException extends IOException {

	public StreamEndException() {
		super();
	}
}
