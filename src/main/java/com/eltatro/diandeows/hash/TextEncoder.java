package com.eltatro.diandeows.hash;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 * 字符串编码器
 */
public abstract class TextEncoder {

	/**
	 * Set by initOutput at the start of each encode and used by encodeLineEnd, so it is valid only
	 * after initOutput.
	 */
	protected PrintStream printStream;

	/**
	 * Return the number of bytes in one atom.
	 */
	protected abstract int getBytesPerAtom();

	/*
	 * Read bytes from inStream into tmpbuffer and return number of bytes
	 * actually read. This method tries to make sure that tmpbuffer is full if
	 * inStream contains more than tmpbuffer bytes.
	 */
	protected int readBlock(InputStream inStream, byte[] buffer) throws IOException {

		// Fills the buffer unless input ends, so a short count means end of stream. The encode
		// loops stop on that.
		int len = 0;
		int c;
		while (len < buffer.length) {
			c = inStream.read();
			if (c == -1) {
				return len;
			}
			buffer[len++] = (byte) c;
		}

		return len;
	}

	public String encodeBufferToString(ByteBuffer buf) {
		return encodeToString(toByteArray(buf));
	}

	private byte[] toByteArray(ByteBuffer buf) {
		byte[] bytes = null;
		// Reuses the backing array only when it holds exactly the remaining content. Position then
		// moves to limit, so the buffer looks consumed, as after get.
		if (buf.hasArray() &&
			((bytes = buf.array()).length == buf.capacity()) &&
			(bytes.length == buf.remaining())) {
			buf.position(buf.limit());
		} else {
			bytes = new byte[buf.remaining()];
			buf.get(bytes);
		}
		return bytes;
	}

	/**
	 * Encode bytes as a string and return the string.
	 */
	public String encodeToString(byte[] bytes) {

		ByteArrayOutputStream tmpout = new ByteArrayOutputStream();
		ByteArrayInputStream inbuf = new ByteArrayInputStream(bytes);
		try {
			encodeStream(inbuf, tmpout);
			// ISO-8859-1 maps each byte to one char, so the encoded bytes come back unchanged as
			// text.
			return tmpout.toString("8859_1");
		} catch (Exception e) {
			// Failures are wrapped in an Error, so callers get no checked exception.
			throw new Error("CharacterEncoder.encode internal error");
		}
	}

	/**
	 * Encode the contents of the entire inStream onto the indicated OutputStream.
	 */
	public void encodeStream(InputStream in, OutputStream out) throws IOException {
		int j;
		int numBytes;
		byte[] tmpbuffer = new byte[getBytesPerLine()];

		initOutput(out);

		/* Handle multiples of bytesPerAtom.
		 */
		while (true) {
			numBytes = readBlock(in, tmpbuffer);

			if (numBytes == 0) {
				break;
			}
			encodeLinePrefix(out, numBytes);

			// The last atom may be short. Example: 3-byte atoms and 10 bytes read give atoms at 0,
			// 3 and 6, then one of length 1 at 9.
			for (j = 0; j < numBytes; j += getBytesPerAtom()) {
				if ((j + getBytesPerAtom()) <= numBytes) {
					encodeAtom(out, tmpbuffer, j, getBytesPerAtom());
				} else {
					encodeAtom(out, tmpbuffer, j, (numBytes) - j);
				}
			}
			// A short block means input ended, so no line end follows it. If input fills the last
			// line exactly, a line end is written and the next read returns 0.
			if (numBytes < getBytesPerLine()) {
				break;
			} else {
				encodeLineEnd(out);
			}
		}
		finishOutput(out);
	}

	/**
	 * This method is called to initialize the output stream. By default, it
	 * uses PrintStream to output text.
	 */
	protected void initOutput(OutputStream out) {
		printStream = new PrintStream(out);
	}

	/**
	 * Called at the start of each line with the number of bytes in it.
	 */
	protected void encodeLinePrefix(OutputStream out, int len) {
	}

	/**
	 * Encode one "atom" of input at the indicated offset and length onto the
	 * provided output stream.
	 */
	protected abstract void encodeAtom(OutputStream out, byte[] buffer, int offset, int length)
			throws IOException;

	/**
	 * Encode the buffer in parameter, writing the encoded bytes to the OutputStream.
	 */
	public void encodeBufferToStream(ByteBuffer buf, OutputStream out) throws IOException {
		encodeToStream(toByteArray(buf), out);
	}

	/**
	 * Encode bytes from the input buffer, writing the encoded characters to the
	 * provided OutputStream.
	 */
	public void encodeToStream(byte[] bytes, OutputStream out) throws IOException {
		ByteArrayInputStream inbuf = new ByteArrayInputStream(bytes);
		encodeStream(inbuf, out);
	}

	/**
	 * Return the encoder's line length in bytes.
	 */
	protected abstract int getBytesPerLine();

	/**
	 * Create a string representation of an array of bytes, with a line end
	 * after every line.
	 */
	public String encodeBufferWithLines(ByteBuffer buf) {
		return encodeWithLines(toByteArray(buf));
	}

	/**
	 * Create a string representation of an array of bytes, with a line end
	 * after every line.
	 */
	public String encodeWithLines(byte[] buf) {

		ByteArrayOutputStream outbuf = new ByteArrayOutputStream();
		ByteArrayInputStream inbuf = new ByteArrayInputStream(buf);
		try {
			encodeStreamWithLines(inbuf, outbuf);
		} catch (Exception e) {
			throw new Error("CharacterEncoder.encodeBuffer internal error");
		}
		// toString() uses the platform charset, unlike the 8859_1 used in encodeToString.
		return outbuf.toString();
	}

	/**
	 * Encode the entire input stream onto the output stream.
	 */
	public void encodeStreamWithLines(InputStream is, OutputStream os) throws IOException {
		int j;
		int numBytes;
		byte[] tmpbuffer = new byte[getBytesPerLine()];

		initOutput(os);

		while (true) {
			numBytes = readBlock(is, tmpbuffer);

			if (numBytes == 0) {
				break;
			}
			encodeLinePrefix(os, numBytes);

			for (j = 0; j < numBytes; j += getBytesPerAtom()) {
				if ((j + getBytesPerAtom()) <= numBytes) {
					encodeAtom(os, tmpbuffer, j, getBytesPerAtom());
				} else {
					encodeAtom(os, tmpbuffer, j, (numBytes) - j);
				}
			}
			// Unlike encodeStream, a line end follows every line, the last included.
			encodeLineEnd(os);
			if (numBytes < getBytesPerLine()) {
				break;
			}
		}

		finishOutput(os);
	}

	/**
	 * This method is called to terminate the encoder. The default
	 * implementation does nothing.
	 */
	protected void finishOutput(OutputStream out) {
	}

	/**
	 * Encode the input buffer, writing the encoded characters
	 * to the provided OutputStream.
	 */
	public void encodeBufferWithLinesToStream(ByteBuffer buf, OutputStream out)
			throws IOException {
		encodeWithLinesToStream(toByteArray(buf), out);
	}

	/**
	 * Encode the input buffer, writing the encoded characters
	 * to the provided OutputStream.
	 */
	public void encodeWithLinesToStream(byte[] arr, OutputStream out)
			throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(arr);
		encodeStreamWithLines(in, out);
	}

	/**
	 * Encode the suffix that ends a line. By default this uses the PrintStream
	 * to print a newline.
	 */
	protected void encodeLineEnd(OutputStream out) {
		printStream.println();
	}
}
