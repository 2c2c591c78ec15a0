package com.umeng.newxp.controller;

import com.umeng.newxp.Promoter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the promoters of a list in turn, starting over after the last.
 */
public class AdIterator {
	private final List<Promoter> mData;
	private int mNext = 0;

	/** A promoter with its position in the list. */
	public static class PromoterInData {
		public Promoter mPromoter;
		public int index;
	}

	public AdIterator(List<Promoter> data) {
		// The given list is held, not copied; later changes to it show up in later calls.
		mData = data == null ? new ArrayList<Promoter>() : data;
	}

	/** The next promoter, wrapping round; null for an empty list. */
	public synchronized PromoterInData rotateGetMore() {
		if (mData.isEmpty()) {
			return null;
		}
		// Checked on every call, so a list that shrank since the last call wraps instead of going
		// out of range.
		if (mNext >= mData.size()) {
			mNext = 0;
		}
		PromoterInData item = new PromoterInData();
		item.mPromoter = mData.get(mNext);
		item.index = mNext;
		mNext++;
		return item;
	}

	/** The next n promoters, wrapping round; fewer (each once) when the list is shorter than n. */
	public synchronized List<PromoterInData> rotateGetNum(int n) {
		List<PromoterInData> result = new ArrayList<PromoterInData>();
		// n of 0 or less gives an empty list. Example: with 3 promoters and the next at index 2, n
		// = 2 gives indexes 2, then 0.
		for (int i = 0; i < Math.min(n, mData.size()); i++) {
			result.add(rotateGetMore());
		}
		return result;
	}
}
