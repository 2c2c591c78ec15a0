package com.eltatro.diandeows.download2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Runs an external command and returns everything it printed. On any failure it prints the stack
 * trace and returns an empty string.
 */
class CommandRunner {
	final DownloadTask task;

	private CommandRunner(DownloadTask task) {
		this.task = task;
	}

	/**
	 * 执行命令行命令
	 * 
	 * @param command
	 * @param directory
	 * @return 命令输出
	 */
	public String runCommand(String[] command, String directory) {
		String result = "";
		try {
			ProcessBuilder builder = new ProcessBuilder(command);
			if (directory != null) {
				builder.directory(new File(directory));
			}
			// Error output goes into the same stream, so one read loop drains both and the child
			// cannot stall on a full error pipe.
			builder = builder.redirectErrorStream(true);
			Process process = builder.start();
			InputStream in = process.getInputStream();
			byte[] b = new byte[1024];
			int length;
			// decoded once at the end, so no character is split between two reads
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((length = in.read(b)) != -1) {
				out.write(b, 0, length);
			}
			// Decoded with the platform default charset.
			result = out.toString();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
