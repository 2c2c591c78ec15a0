package com.umeng.common.net;

/**
 * Outcome of a request to the server (a report, an image, a download).
 */
public class ReportResponse {
	/**
	 * Two outcomes only; every kind of error is reported as FAIL.
	 */
	public enum STATUS {
		SUCCESS, FAIL
	}
}
