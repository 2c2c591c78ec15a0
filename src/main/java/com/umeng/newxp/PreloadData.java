package com.umeng.newxp;

import java.util.List;

/**
 * Promoters fetched ahead of time. They are used once: usePreloadData hands them out and marks
 * them used.
 */
public class PreloadData {
	public enum DataStatus {
		NONE, EXIST, USED
	}

	public DataStatus status;
	private List<Promoter> mData;

	/** EXIST when data holds promoters, else NONE. */
	public PreloadData(List<Promoter> data) {
		// The list is held, not copied.
		mData = data;
		status = data != null && data.size() > 0 ? DataStatus.EXIST : DataStatus.NONE;
	}

	/** The preloaded promoters the first time, null after that (or when there were none). */
	public synchronized List<Promoter> usePreloadData() {
		// NONE and USED both give null; synchronized, so only one caller ever gets the data.
		if (status != DataStatus.EXIST) {
			return null;
		}
		status = DataStatus.USED;
		List<Promoter> data = mData;
		// Dropped so the list is not kept alive after hand-out.
		mData = null;
		return data;
	}
}
