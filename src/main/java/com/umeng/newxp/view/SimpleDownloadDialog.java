/*
 * A two-button AlertDialog built around one promoter, whose title goes into the message. The
 * positive button builds a report with action type 3, the touch position as action index and the
 * service's app key, slot and session. It then starts an XpDownloadAgent with the promoter and
 * that builder, while the negative button cancels the dialog.
 */
package com.umeng.newxp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.umeng.newxp.Promoter;
import com.umeng.newxp.common.XpUtils;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.net.XpDownloadAgent;
import com.umeng.newxp.net.XpReportRequest;

public class SimpleDownloadDialog extends AlertDialog {
	private Context mContext;
	private Promoter mAdvertiser;
	private int mTouchPosition;

	private int mType;

	public SimpleDownloadDialog(Context context,final Promoter advertiser, int type, int touchPosition
			,final ExchangeDataService exchangeDataService) {
		super(context);
		mContext = context;
		mAdvertiser = advertiser;
		mType = type;
		mTouchPosition = touchPosition;
		this.setMessage("下载" + mAdvertiser.title);
		this.setButton(AlertDialog.BUTTON_POSITIVE, "下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// The builder is handed over unbuilt, so XpDownloadAgent decides when to build and
				// send it.
				XpReportRequest.Builder reportBuild=new XpReportRequest.Builder(mContext).
				setAction_type(3).
				setTime_consuming(exchangeDataService.getTimeConsuming()).
				setAction_index(mTouchPosition ).
				setPage_level(1).
				setLayout_type(mType).
				setPromoters(mAdvertiser).
				setAppkey(XpUtils.getAppkey(mContext, exchangeDataService)).
				setSlot_id(exchangeDataService.slot_id).
				setSid(exchangeDataService.sessionId);
				new XpDownloadAgent(mContext,mAdvertiser,reportBuild).start();
			}
		});
		this.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
	}
	

	/**
	 * Maps the layout type to a page level: 4, 5 and 7 give 3, and every other type gives 2. For
	 * example, type 5 gives 3 and type 2 gives 2.
	 */
	int getPageLevel(Context context) {
		int mode=2;
		switch (mType) {
		case 0:
		case 1:
			mode=2;
			break;
		case 4:
		case 5:
			mode=3;
			break;
		case 6:
			mode=2;
			break;
		case 7:
			mode=3;
			break;
		case 8:
			mode=2;
			break;
		case 9:
			mode=2;
			break;
		default:
			break;
		}
		return mode;
	}

	
}
