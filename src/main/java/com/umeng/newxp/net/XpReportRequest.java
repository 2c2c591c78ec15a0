/*
 * Report URLs against BASE_URL + "xp/report". The builder collects parameters in a LinkedHashMap,
 * which keeps the order the setters were first called in, with device_id first from the
 * constructor. Setting a key twice keeps its first position but the last value. build() hands the
 * map to the private constructor.
 */
package com.umeng.newxp.net;

import android.content.Context;

import com.umeng.common.DeviceConfig;
import com.umeng.common.net.ReportRequest;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.common.ExchangeStrings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A report of what the user saw or did: GET BASE_URL + "xp/report" with action_type
 * (0 shown, 1 clicked, 3 downloaded), action_index, page_level, layout_type, promoters (ids,
 * comma separated), app_key, slot_id, tcost, sid and device_id.
 */
public class XpReportRequest extends ReportRequest {

	/**
	 * Private, so Builder.build is the only way to create one.
	 */
	private XpReportRequest(Map<String, String> params) {
		super(ExchangeConstants.BASE_URL + "xp/report", params);
	}

	public static class Builder {
		private final Map<String, String> mParams = new LinkedHashMap<String, String>();

		public Builder(Context context) {
			// The device id is filled in up front, so every built report carries it even if no
			// setter is called.
			mParams.put(ExchangeStrings.JSON_KEY_DEVICE_ID, DeviceConfig.getDeviceId(context));
		}

		public Builder setAction_type(int actionType) {
			mParams.put(ExchangeStrings.JSON_KEY_ACTION_TYPE, String.valueOf(actionType));
			return this;
		}

		public Builder setAction_index(int actionIndex) {
			mParams.put(ExchangeStrings.JSON_KEY_ACTION_INDEX, String.valueOf(actionIndex));
			return this;
		}

		public Builder setPage_level(int pageLevel) {
			mParams.put(ExchangeStrings.JSON_KEY_PAGE_LEVEL, String.valueOf(pageLevel));
			return this;
		}

		public Builder setLayout_type(int layoutType) {
			mParams.put(ExchangeStrings.JSON_KEY_LAYOUT_TYPE, String.valueOf(layoutType));
			return this;
		}

		public Builder setPromoters(Promoter... promoters) {
			StringBuilder ids = new StringBuilder();
			for (Promoter p : promoters) {
				// Ids are joined with commas and no trailing separator. Promoters a and b give
				// "a,b", and no promoters give an empty string.
				ids.append(ids.length() > 0 ? "," : "").append(p.promoter);
			}
			mParams.put(ExchangeStrings.JSON_KEY_PROMOTERS, ids.toString());
			return this;
		}

		public Builder setAppkey(String appkey) {
			mParams.put(ExchangeStrings.JSON_KEY_APP_KEY, appkey);
			return this;
		}

		public Builder setSlot_id(String slotId) {
			mParams.put(ExchangeStrings.JSON_KEY_SLOT_ID, slotId);
			return this;
		}

		/**
		 * A duration in milliseconds; handleClick passes ExchangeDataService.getTimeConsuming
		 * here.
		 */
		public Builder setTime_consuming(long timeConsuming) {
			mParams.put(ExchangeStrings.JSON_KEY_TIME_CONSUMING, String.valueOf(timeConsuming));
			return this;
		}

		public Builder setSid(String sid) {
			mParams.put(ExchangeStrings.JSON_KEY_SID, sid);
			return this;
		}

		/**
		 * build() can be called more than once. XpDownloadAgent keeps the builder and calls it
		 * only when its download ends.
		 */
		public ReportRequest build() {
			return new XpReportRequest(mParams);
		}
	}
}
