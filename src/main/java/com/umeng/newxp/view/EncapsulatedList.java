/*
 * Shows promoters in a full-screen list and loads further pages as the user reaches the end, with
 * a footer row that shows loading progress. The constructor inflates the layout and footer, then
 * either uses the given data or fetches the first page asynchronously. Once data exists,
 * setInteraction attaches the footer, the AdvertiserList adapter and the scroll listener, and
 * sends an impression report. requestNextPage advances the shared ExchangeDataService page counter
 * and appends unseen promoters. An empty result stops paging and turns the footer into a
 * back-to-top button or removes it. mData, mPageLevel, fillLoad and the service's page_index,
 * sessionId and timeLine fields are shared across these steps.
 */
package com.umeng.newxp.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.common.Log;
import com.umeng.common.Res;
import com.umeng.common.net.ReportRequest;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.common.XpUtils;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.XpListenersCenter;
import com.umeng.newxp.net.XpReportClient;
import com.umeng.newxp.net.XpReportRequest;
import com.umeng.newxp.res.AnimMapper;
import com.umeng.newxp.res.DrawableMapper;
import com.umeng.newxp.res.IdMapper;
import com.umeng.newxp.res.LayoutMapper;
import com.umeng.newxp.res.StringMapper;

import java.util.List;

/**
 * 带有上提加载更多的List
 */
public class EncapsulatedList {

	private ListView mListview;
	private List<Promoter> mData;
	private ExchangeDataService mExchangeDataService;
	/**
	 * The first page is reported with level 5, and each appended page pre-increments this value,
	 * so the second page reports 6 and the third reports 7.
	 */
	private int mPageLevel = 5;
	private AdvertiserList mAdvertiserList;
	private XpListenersCenter.AdapterListener mAdapterListener = null;

	private Context mContext;
	/**
	 * Becomes true once onGetLastView has started its own page request, so that short-list trigger
	 * fires at most once per instance.
	 */
	private boolean fillLoad = false;
	private View mFooterView;
	private TextView mFooterTextView;
	private ImageView mFooterProgressBar;
	private Animation mFootProgressAnim;
	/**
	 * The inflated root view that callers place on screen; the ListView is found inside it.
	 */
	public View contentView;

	public EncapsulatedList(Context context,
			final ExchangeDataService dataService, List<Promoter> data) {
		mContext = context;
		contentView = View
				.inflate(
						mContext,
						Res.getInstance(mContext).layout(
								"umeng_xp_full_screen_list_layout"), null);
		mListview = (ListView) contentView.findViewById(IdMapper
				.list(mContext));
		mExchangeDataService = dataService;
		fillLoad = false;

		mFooterView = createFooterView();
		mFooterTextView = (TextView) mFooterView.findViewById(IdMapper
				.exchange_banner_more_txt(mContext));
		mFooterProgressBar = (ImageView) mFooterView.findViewById(IdMapper
				.pb(mContext));
		mFootProgressAnim = AnimationUtils.loadAnimation(mContext, AnimMapper
				.exchange_progressbar(mContext));

		// Picks the action button background from the item's fit type; any other type leaves the
		// background as it was.
		mAdapterListener = new XpListenersCenter.AdapterListener() {
			@Override
			public void onFitType(View itemview, XpListenersCenter.FitType fitType) {
				View view = itemview.findViewById(IdMapper
						.exchange_ad_action_btn(mContext));
				switch (fitType) {
				case OPEN:
					view.setBackgroundResource(DrawableMapper
							.exchange_ad_action_open_selector(mContext));
					break;
				case DOWNLOAD:
					view.setBackgroundResource(DrawableMapper
							.exchange_ad_action_download_selector(mContext));
					break;
				case BROWSE:
					view.setBackgroundResource(DrawableMapper
							.exchange_ad_action_browse_selector(mContext));
					break;
				case PHONE:
					view.setBackgroundResource(DrawableMapper
							.umeng_xp_ad_action_phone_selector(mContext));
					break;
				default:
					break;
				}
			}
		};

		// Non-empty data is shown without a network request. Otherwise sessionId is cleared and
		// the first page is fetched. If that fetch returns nothing, setInteraction never runs and
		// the list stays without an adapter, footer or scroll listener.
		if (data != null && data.size() > 0) {
			mData = data;
			setInteraction();
		} else {
			dataService.sessionId = "";
			dataService.requestDataAsyn(mContext,
					new XpListenersCenter.ExchangeDataRequestListener() {
						@Override
						public void dataReceived(int status,
								List<Promoter> data) {
							if (data != null && data.size() > 0) {
								mData = data;
								setInteraction();
							}
						}
					});
		}
	}

	/**
	 * Inflated with no parent; it is attached to the list later in setInteraction.
	 */
	private View createFooterView() {
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return li.inflate(
				LayoutMapper.exchange_highlight_banner_more(mContext), null);
	}

	private void setInteraction() {
		// timeLine slots 2 and 3 are stamped around this setup, before the report reads
		// getTimeConsuming.
		mExchangeDataService.timeLine[2] = System.currentTimeMillis();
		// The footer starts invisible and not clickable; it is shown only once a load begins.
		mFooterView.setVisibility(View.INVISIBLE);
		mFooterView.setClickable(false);
		mListview.addFooterView(mFooterView);

		mAdvertiserList = new AdvertiserList(mListview, mContext,
				LayoutMapper.exchange_highlight_banner(mContext), false, mData,
				7, mExchangeDataService) {
			@Override
			public void onGetLastView(int pos) {
				super.onGetLastView(pos);
				final int showChilds = mListview.getChildCount()
						- mListview.getHeaderViewsCount();
				if (!fillLoad && pos <= showChilds) {
					mFooterView.setVisibility(View.VISIBLE);
					mFooterView.setClickable(false);
					mFooterProgressBar.setVisibility(View.VISIBLE);
					mFooterProgressBar.startAnimation(mFootProgressAnim);
					mFooterTextView.setText(StringMapper.exchange_more(mContext));
					requestNextPage();
					fillLoad = true;
				}
			}
		};
		mAdvertiserList.setAdapterListener(mAdapterListener);
		ListViewMoreListener listener = new ListViewMoreListener();
		if (mListview != null) {
			mListview.setOnScrollListener(listener);
			// Reset here because requestNextPage lifts it to at least 1 and then increments it, so
			// the first next-page request uses page 2.
			mExchangeDataService.page_index = 0;
		}
		mExchangeDataService.timeLine[3] = System.currentTimeMillis();
		// The first-page impression report uses action index 0, the starting page level, layout
		// type 7 and every promoter currently shown.
		ReportRequest report = new XpReportRequest.Builder(mContext)
				.setAction_type(0)
				.setAction_index(0)
				.setTime_consuming(mExchangeDataService.getTimeConsuming())
				.setPage_level(mPageLevel)
				.setLayout_type(7)
				.setPromoters(mData.toArray(new Promoter[] {}))
				.setAppkey(XpUtils.getAppkey(mContext, mExchangeDataService))
				.setSlot_id(mExchangeDataService.slot_id)
				.setSid(mExchangeDataService.sessionId).build();
		new XpReportClient(mContext).sendAsync(report, null);
	}

	public void requestNextPage() {
		XpListenersCenter.ExchangeDataRequestListener dataReceiveListener = new XpListenersCenter.ExchangeDataRequestListener() {
			@Override
			public void dataReceived(int status, List<Promoter> data) {
				List<Promoter> unShowedData = null;
				// A status of 0 is treated as a failure. Only a non-zero status filters the
				// response against mData, keeping promoters not yet shown.
				if (status != 0) {
					unShowedData = XpUtils.getUnShowedData(mData, data);
				}
				if (unShowedData != null && unShowedData.size() > 0) {
					// New items go into both mData and the adapter. The reported action index is
					// the position of the first new promoter: with 10 shown and 5 new, it is 10.
					mData.addAll(unShowedData);
					mAdvertiserList.addData(unShowedData);
					ReportRequest report = new XpReportRequest.Builder(mContext)
							.setAction_type(0)
							.setTime_consuming(mExchangeDataService.getTimeConsuming())
							.setAction_index(mData.size()-unShowedData.size())
							.setPage_level(++mPageLevel)
							.setLayout_type(7)
							.setPromoters(unShowedData.toArray(new Promoter[] {}))
							.setAppkey(XpUtils.getAppkey(mContext, mExchangeDataService))
							.setSlot_id(mExchangeDataService.slot_id)
							.setSid(mExchangeDataService.sessionId).build();
					new XpReportClient(mContext).sendAsync(report, null);
					// Captured now, then checked 150 ms later. If the list is still at the top and
					// the last row is within the data, the footer is hidden again.
					final int lastPromoterPos = mListview
							.getLastVisiblePosition()
							- mListview.getHeaderViewsCount();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mListview.getFirstVisiblePosition() == 0
									&& lastPromoterPos <= mData.size()) {
								mFooterView.setVisibility(View.INVISIBLE);
								mFooterView.setClickable(false);
							}
						}
					}, 150);
				} else {
					// No new items, either from a failure or because all were duplicates. Removing
					// the scroll listener stops further requests. If the list is scrolled down or
					// extends past the screen, the footer becomes back-to-top; otherwise it is
					// removed.
					Log.d(ExchangeConstants.LOG_TAG,
							"Failed to request next page.");
					mListview.setOnScrollListener(null);
					mFooterProgressBar.clearAnimation();
					mFooterProgressBar.setVisibility(View.GONE);
					if (mFooterTextView != null
							&& (mListview.getFirstVisiblePosition() > 0
							|| mListview.getLastVisiblePosition() < mListview
									.getCount() - 1)) {
						mFooterTextView.setText(StringMapper.exchange_back_to_top(mContext));
						mFooterView.setClickable(true);
						mFooterView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mListview.setSelectionAfterHeaderView();
							}
						});
					} else {
						mListview.removeFooterView(mFooterView);
					}
				}
			}
		};
		// page_index is raised to at least 1 and then incremented, so from 0 or 1 the request asks
		// for page 2.
		mExchangeDataService.pagination = true;
		if (mExchangeDataService.page_index < 1)
			mExchangeDataService.page_index = 1;
		mExchangeDataService.page_index++;
		mExchangeDataService.requestDataAsyn(
				mContext, dataReceiveListener);
	}

	/**
	 * isAllInOne is true when every item is visible from the top. In that case scroll state
	 * changes do nothing, and onGetLastView handles loading instead.
	 */
	public class ListViewMoreListener implements AbsListView.OnScrollListener {

		private boolean isAllInOne = false;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem == 0 && visibleItemCount == totalItemCount)
				isAllInOne = true;
			else
				isAllInOne = false;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAllInOne) {
				// Any scroll state change on a scrollable list shows the footer with its spinner.
				if (mFooterView.getVisibility() != View.VISIBLE) {
					mFooterProgressBar.setVisibility(View.VISIBLE);
					mFooterProgressBar.startAnimation(mFootProgressAnim);
					mFooterView.setVisibility(View.VISIBLE);
					mFooterView.setClickable(false);
				}
				// getCount includes the footer. For example, 11 rows plus the footer gives a count
				// of 12, so once scrolling stops with last visible position 10, |10−12| = 2 and a
				// request is sent.
				if (Math.abs(mListview.getLastVisiblePosition()
						- mListview.getCount()) <= 2
						&& scrollState == SCROLL_STATE_IDLE) {
					Log.d(ExchangeConstants.LOG_TAG, "requesting next page...");
					requestNextPage();
				}
			}
		}
	}

}
