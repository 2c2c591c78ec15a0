package com.eltatro.diandeows.hash;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 * 字符串解码器
 * </pre>
 */
public abstract class CharDecoder {

	/** Return the number of bytes in one atom. */
	protected abstract int getBytesPerAtom();

	/**
	 * Reads up to len bytes one at a time. Returns -1 only if end of stream comes before any byte;
	 * otherwise returns the count read. Example: asking for 4 with 2 left gives 2.
	 */
	protected int readBytes(InputStream pushbackStream, byte[] buf, int off,
			int len) throws IOException {

		int rem = len;
		int b;
		int i = 0;

		while (i < len) {
			b = pushbackStream.read();

			if (b == -1) {
				return (rem == len) ? -1 : len - rem;
			} else {
				buf[i + off] = (byte) b;
				i++;
				rem--;
			}
		}

		return len;
	}

	/**
	 * Decode the whole input stream onto the output stream. The loop ends when
	 * decodeAtom throws StreamEndException.
	 */
	public void decodeStream(InputStream inStream, OutputStream outStream)
			throws IOException {

		int totalCount = 0;

		PushbackInputStream pushbackStream = new PushbackInputStream(inStream);

		decodeStart(pushbackStream, outStream);

		// The loop ends only on a StreamEndException from a hook. Any other IOException
		// propagates, and decodeEnd is then skipped.
		try {
			while (true) {

				int lineLength = getLineLength(pushbackStream, outStream);

				/*
				 * This line has enough bytes for a new atom
				 */
				int i;
				for (i = 0; i + getBytesPerAtom() < lineLength; i += getBytesPerAtom()) {
					decodeAtom(pushbackStream, outStream, getBytesPerAtom());
					totalCount += getBytesPerAtom();
				}

				if (i + getBytesPerAtom() == lineLength) {
					decodeAtom(pushbackStream, outStream, getBytesPerAtom());
					totalCount += getBytesPerAtom();
				} else {

					/*
					 * Stream will terminate during this atom.
					 */
					decodeAtom(pushbackStream, outStream, lineLength - i);
					totalCount += lineLength - i;
				}

				decodeLineEnd(pushbackStream, outStream);
			}
		} catch (StreamEndException e) {

		}

		decodeEnd(pushbackStream, outStream);
	}

	protected void decodeStart(PushbackInputStream pbStream,
			OutputStream outStream) {
	}

	protected void decodeAtom(PushbackInputStream pbStream,
			OutputStream outStream, int atomLen) throws IOException {
		// The default throws StreamEndException, so a subclass that does not override this ends
		// decoding at once with empty output.
		throw new StreamEndException();
	}

	/**
	 * Decode the text from the InputStream and return the decoded bytes. The
	 * InputStream is scanned until the end of the stream is reached.
	 */
	public byte[] decodeBytes(InputStream aStream)
			throws IOException {
		ByteArrayOutputStream bufferStream;
		bufferStream = new ByteArrayOutputStream();

		decodeStream(aStream, bufferStream);
		return bufferStream.toByteArray();
	}

	/**
	 * Decode the given string and return the bytes that are represented by the
	 * string.
	 */
	public byte[] decodeStringBytes(String inputString)
			throws IOException {
		byte[] inputBytes = new byte[inputString.length()];
		// This getBytes overload keeps only the low eight bits of each char, one byte per char.
		inputString.getBytes(0, inputString.length(), inputBytes, 0);
		ByteArrayInputStream inStream;
		inStream = new ByteArrayInputStream(inputBytes);
		ByteArrayOutputStream bufferStream;
		bufferStream = new ByteArrayOutputStream();

		decodeStream(inStream, bufferStream);
		return bufferStream.toByteArray();
	}

	/** Returns the number of bytes per line. */
	protected abstract int getBytesPerLine();

	/**
	 * Decode the data from the instream, returning the data in a ByteBuffer.
	 */
	public ByteBuffer decodeToBuffer(InputStream in)
			throws IOException {
		return ByteBuffer.wrap(decodeBytes(in));
	}

	/**
	 * Decode the string and return the resulting bytes as a ByteBuffer.
	 */
	public ByteBuffer decodeStringToBuffer(String encodedString)
			throws IOException {
		return ByteBuffer.wrap(decodeStringBytes(encodedString));
	}

	/**
	 * Called at end of stream.
	 */
	protected void decodeEnd(PushbackInputStream pbStream,
			OutputStream outStream) {
	}

	/**
	 * Called by the decoder at the beginning of each line; returns the line
	 * length.
	 */
	protected int getLineLength(PushbackInputStream pbStream,
			OutputStream outStream) {
		return getBytesPerLine();
	}

	/**
	 * Called by the decoder at the end of each line.
	 */
	protected void decodeLineEnd(PushbackInputStream pbStream,
			OutputStream aStream) {
	}
}
