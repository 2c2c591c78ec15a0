/*
 * Thread that downloads one byte range of a URL into a shared file, so a download can be split
 * into parts. It requests bytes startOffset through endOffset with a Range header and writes them
 * at the same offset in a RandomAccessFile. It keeps downloadedBytes and finished in volatile
 * fields so that another thread can poll progress. A failure is reported through the
 * CancelListener.
 */
package com.eltatro.diandeows.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import com.eltatro.diandeows.download2.CancelListener;

public class FileDownloadThread extends Thread {
	private static final int BUFFER_SIZE = 1024;
	private URL url;
	private File file;
	private int startOffset;// 开始位置
	private int endOffset;// 结束位置
	private int currentOffset;// 当前下载的位置
	private volatile boolean finished = false;// 是否下载完毕
	private volatile int downloadedBytes = 0;// 已经下载的字节数
	private CancelListener listener;
	private HttpConnector connector;

	public FileDownloadThread(URL url, File file, int startOffset,
			int endOffset, CancelListener listener) {
		this.url = url;
		this.file = file;
		this.startOffset = startOffset;
		this.currentOffset = startOffset;
		this.endOffset = endOffset;
		this.listener = listener;
		connector = new HttpConnector();
	}

	// 下载是否完毕
	public boolean isFinished() {
		return finished;
	}

	public int getDownloadedBytes() {
		return downloadedBytes;
	}

	@Override
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		byte[] buf = new byte[BUFFER_SIZE];
		HttpURLConnection con = null;
		try {
			con = connector.openConnection(url.toString());
			con.setRequestProperty("Range", "bytes=" + startOffset + "-"
					+ endOffset);
			con.connect();
			fos = new RandomAccessFile(file, "rw");
			fos.seek(startOffset);
			bis = new BufferedInputStream(con.getInputStream());
			// endOffset is inclusive: read until the byte at endOffset has been written.
			while (currentOffset <= endOffset) {
				int len = bis.read(buf, 0, BUFFER_SIZE);
				if (len == -1) {
					break;
				}
				fos.write(buf, 0, len);
				currentOffset = currentOffset + len;
				// The last read may pass endOffset, so only bytes up to and including endOffset
				// are counted. For range 0-1023 read as one 1024-byte chunk, currentOffset becomes
				// 1024 and the count is 1024-(1024-1023)+1 = 1024.
				if (currentOffset > endOffset) {
					downloadedBytes = downloadedBytes + len
							- (currentOffset - endOffset) + 1;
				} else {
					downloadedBytes = downloadedBytes + len;
				}
			}
			// finished is also set when the stream ends early, so it means the read loop exited
			// without an exception, not that the whole range arrived.
			finished = true;
		} catch (Exception e) {
			listener.onCancel(e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (con != null) {
				con.disconnect();
			}
		}

	}

}
