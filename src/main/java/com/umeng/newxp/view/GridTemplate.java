/*
 * Wraps each given promoter with its list index, shows them in a GridView of
 * config.getNumColumns() columns, and keeps that grid in contentView for the caller to place.
 * Construction sends one async shown report (action_type 0, page level 1, layout type 8) per
 * promoter straight away, not as cells come on screen. A tap looks the item up by grid position
 * and passes it, with that position, to DisplayManager.handleClick. A null list gives an empty
 * grid and sends no reports.
 */
package com.umeng.newxp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.common.net.ReportRequest;
import com.umeng.common.net.ResUtil;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.common.XpUtils;
import com.umeng.newxp.controller.AdIterator;
import com.umeng.newxp.controller.DisplayManager;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.net.XpReportClient;
import com.umeng.newxp.net.XpReportRequest;
import com.umeng.newxp.res.IdMapper;
import com.umeng.newxp.res.LayoutMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * All the given promoters in a grid (icon and title each). Building it reports each promoter as
 * shown; a tap on an item hands its promoter to DisplayManager.
 */
public class GridTemplate {
	/** Layout type this template reports and passes on with a click. */
	static final int LAYOUT_TYPE = 8;

	public View contentView;
	private Context mContext;
	private ExchangeDataService mExchangeDataService;
	/**
	 * Entry i holds data.get(i) with index i, so a grid position, the click's position argument
	 * and a report's action_index all name the same promoter.
	 */
	private List<AdIterator.PromoterInData> mData = new ArrayList<AdIterator.PromoterInData>();

	public GridTemplate(List<Promoter> data, ExchangeDataService exchangeDataService, Context context,
			GridTemplateConfig config) {
		mContext = context;
		mExchangeDataService = exchangeDataService;
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				AdIterator.PromoterInData inData = new AdIterator.PromoterInData();
				inData.mPromoter = data.get(i);
				inData.index = i;
				mData.add(inData);
			}
		}
		GridView grid = new GridView(mContext);
		// config is read without a null check, so a caller must pass one.
		grid.setNumColumns(config.getNumColumns());
		grid.setAdapter(new GridAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DisplayManager.handleClick(mData.get(position), mContext, mExchangeDataService, LAYOUT_TYPE,
						false, position);
			}
		});
		contentView = grid;

		// One request per promoter, each with its own index; for example, the third item reports
		// action_index 2.
		for (AdIterator.PromoterInData inData : mData) {
			ReportRequest req = new XpReportRequest.Builder(mContext).setAction_type(0)
					.setAction_index(inData.index)
					.setTime_consuming(mExchangeDataService.getTimeConsuming())
					.setPage_level(1)
					.setLayout_type(LAYOUT_TYPE)
					.setPromoters(inData.mPromoter)
					.setAppkey(XpUtils.getAppkey(mContext, mExchangeDataService))
					.setSlot_id(mExchangeDataService.slot_id)
					.setSid(mExchangeDataService.sessionId)
					.build();
			// With a null listener, the outcome of the send is not observed here.
			new XpReportClient(mContext).sendAsync(req, null);
		}
	}

	private class GridAdapter extends BaseAdapter {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell already holds the inflated layout, so only its icon and title are
			// bound again below.
			View cell = convertView != null ? convertView
					: View.inflate(mContext, LayoutMapper.exchange_partners_banner_grid_item(mContext), null);
			ImageView icon = (ImageView) cell.findViewById(IdMapper.exchange_icon(mContext));
			TextView name = (TextView) cell.findViewById(IdMapper.exchange_name(mContext));
			Promoter promoter = mData.get(position).mPromoter;
			ResUtil.bindDrawable(mContext, icon, promoter.icon, false);
			name.setText(promoter.title);
			return cell;
		}
	}
}
