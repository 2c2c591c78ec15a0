/*
 * Encodes bytes as Base64 for the TextEncoder base class: three bytes per four-character group and
 * 57 bytes per 76-character line. A short final group is padded with "=".
 */
package com.eltatro.diandeows.hash;

import java.io.IOException;
import java.io.OutputStream;

/**
 * <pre>
 * 标准 Base64 编码（RFC 4648 字母表，"="补齐）：每 3 字节编成 4 个字符，
 * 每行 57 字节（76 个字符），满行后由基类写行尾
 * </pre>
 */
public class Base64Encoder extends TextEncoder {

	static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	@Override
	protected int getBytesPerAtom() {
		return 3;
	}

	@Override
	protected int getBytesPerLine() {
		return 57;
	}

	/** 编码 1 到 3 个字节，不足 3 个时用"="补齐到 4 个字符 */
	@Override
	protected void encodeAtom(OutputStream out, byte[] buffer, int offset, int length)
			throws IOException {
		int b0 = buffer[offset] & 0xff;
		int b1 = length > 1 ? buffer[offset + 1] & 0xff : 0;
		int b2 = length > 2 ? buffer[offset + 2] & 0xff : 0;
		out.write(ALPHABET[b0 >> 2]);
		// Example: the single byte 0x4D gives indices 19 and 16, so it encodes as "TQ==".
		out.write(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
		out.write(length > 1 ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
		out.write(length > 2 ? ALPHABET[b2 & 0x3f] : '=');
	}
}
