/*
 * Decodes Base64 one group of four characters at a time for the CharDecoder base class. The base
 * class keeps calling decodeAtom until StreamEndException signals a clean end of input.
 */
package com.eltatro.diandeows.hash;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * <pre>
 * 标准 Base64 解码（RFC 4648 字母表，"="补齐）：每 4 个字符解出 1 到 3 字节，
 * 跳过行尾；输入结束时 decodeAtom 抛出 StreamEndException，decodeStream 以此结束
 * </pre>
 */
public class Base64Decoder extends CharDecoder {

	@Override
	protected int getBytesPerAtom() {
		return 4;
	}

	@Override
	protected int getBytesPerLine() {
		return 76;
	}

	/** 读 4 个有效字符（跳过 \r \n）解出一组字节，atomLen 不影响读取 */
	@Override
	protected void decodeAtom(PushbackInputStream pbStream, OutputStream outStream, int atomLen)
			throws IOException {
		int bits = 0;
		int count = 0;
		int pad = 0;
		// Example: "TWE=" gives the values 19, 22, 4 and a pad. After four shifts bits is 0x4D6100
		// and pad is 1, so 0x4D and 0x61 are written.
		while (count < 4) {
			int c = pbStream.read();
			if (c == -1) {
				if (count == 0) {
					throw new StreamEndException();
				}
				throw new EncodingException("Base64: input ends inside a group of 4 characters");
			}
			if (c == '\r' || c == '\n') {
				continue;
			}
			int value;
			// "=" is accepted only as the third or fourth character. Once a pad is seen, any later
			// non-pad character is rejected by the pad > 0 test.
			if (c == '=' && count >= 2) {
				pad++;
				value = 0;
			} else if (pad > 0 || (value = valueOf(c)) < 0) {
				throw new EncodingException("Base64: unexpected character '" + (char) c + "'");
			}
			bits = (bits << 6) | value;
			count++;
		}
		// OutputStream.write keeps only the low 8 bits, so the shifts alone pick each byte. Two
		// pads give one byte and one pad gives two.
		outStream.write(bits >> 16);
		if (pad < 2) {
			outStream.write(bits >> 8);
		}
		if (pad < 1) {
			outStream.write(bits);
		}
	}

	private static int valueOf(int c) {
		if (c >= 'A' && c <= 'Z') {
			return c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			return c - 'a' + 26;
		} else if (c >= '0' && c <= '9') {
			return c - '0' + 52;
		} else if (c == '+') {
			return 62;
		} else if (c == '/') {
			return 63;
		}
		return -1;
	}
}
