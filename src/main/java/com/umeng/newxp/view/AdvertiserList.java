package com.umeng.newxp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.common.Log;
import com.umeng.common.net.ResUtil;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.controller.AdIterator;
import com.umeng.newxp.controller.DisplayManager;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.XpListenersCenter;
import com.umeng.newxp.res.IdMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a ListView with promoters, one itemLayout each (icon, title, ad words and an action
 * button). A tap on an item or on its action button hands the promoter to DisplayManager.
 */
public class AdvertiserList {
	private ListView mListView;
	private Context mContext;
	private int mItemLayout;
	private boolean mDirectDownload;
	private int mLayoutType;
	private ExchangeDataService mExchangeDataService;
	// own copy: callers add to their list and then call addData with the same promoters
	private List<Promoter> mData;
	private XpListenersCenter.AdapterListener mAdapterListener;
	private PromoterAdapter mAdapter;

	/**
	 * @param directDownload passed on to DisplayManager.handleClick
	 * @param layoutType  layout type passed on to DisplayManager.handleClick
	 */
	public AdvertiserList(ListView listView, Context context, int itemLayout, boolean directDownload,
			List<Promoter> data, int layoutType, ExchangeDataService exchangeDataService) {
		mListView = listView;
		mContext = context;
		mItemLayout = itemLayout;
		mDirectDownload = directDownload;
		mLayoutType = layoutType;
		mExchangeDataService = exchangeDataService;
		// The list is copied, so later changes to the caller's list reach the adapter only through
		// addData. A null list gives an empty one.
		mData = data == null ? new ArrayList<Promoter>() : new ArrayList<Promoter>(data);
		mAdapter = new PromoterAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// headers and footers are not promoters
				int pos = position - mListView.getHeaderViewsCount();
				// This also rejects footer positions past the data, which would otherwise index
				// out of range.
				if (pos >= 0 && pos < mData.size()) {
					doClick(pos);
				}
			}
		});
	}

	/** Called when the adapter hands out the view of the last promoter, at that position. */
	public void onGetLastView(int pos) {
		Log.d(ExchangeConstants.LOG_TAG, "last promoter shown at " + pos);
	}

	/** The listener hears each item view with the FitType of its promoter. */
	public void setAdapterListener(XpListenersCenter.AdapterListener listener) {
		mAdapterListener = listener;
		// Refreshes so that the items on screen are rebound and reported to the new listener.
		mAdapter.notifyDataSetChanged();
	}

	/** Appends promoters at the end of the list. */
	public void addData(List<Promoter> data) {
		// Null data throws. Duplicates are kept, so adding the same promoters twice shows them
		// twice.
		mData.addAll(data);
		mAdapter.notifyDataSetChanged();
	}

	private void doClick(int pos) {
		AdIterator.PromoterInData inData = new AdIterator.PromoterInData();
		inData.mPromoter = mData.get(pos);
		inData.index = pos;
		// pos goes both into inData.index and into the last argument.
		DisplayManager.handleClick(inData, mContext, mExchangeDataService, mLayoutType, mDirectDownload, pos);
	}

	private class PromoterAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled view keeps its old listeners. The action button's listener is replaced on
			// every bind below, so a tap acts on the current position.
			View item = convertView != null ? convertView : View.inflate(mContext, mItemLayout, null);
			Promoter promoter = mData.get(position);
			ImageView icon = (ImageView) item.findViewById(IdMapper.exchange_icon(mContext));
			ResUtil.bindDrawable(mContext, icon, promoter.icon, false);
			((TextView) item.findViewById(IdMapper.exchange_name(mContext))).setText(promoter.title);
			((TextView) item.findViewById(IdMapper.exchange_ad_words(mContext))).setText(promoter.ad_words);
			item.findViewById(IdMapper.exchange_ad_action_btn(mContext)).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doClick(position);
						}
					});
			if (mAdapterListener != null) {
				mAdapterListener.onFitType(item, DisplayManager.getFitType(mContext, promoter));
			}
			// This fires every time the last item is bound, so scrolling back to the end calls it
			// again.
			if (position == mData.size() - 1) {
				onGetLastView(position);
			}
			return item;
		}
	}
}
