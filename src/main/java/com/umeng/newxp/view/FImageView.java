package com.umeng.newxp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.umeng.common.net.ResUtil;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.controller.AdIterator;
import com.umeng.newxp.controller.DisplayManager;
import com.umeng.newxp.controller.ExchangeDataService;

/**
 * Shows one promoter's image; a tap hands the promoter to DisplayManager.
 */
public class FImageView extends ImageView {
	/** Layout type passed on with a click. */
	static final int LAYOUT_TYPE = 9;

	public FImageView(Context context) {
		super(context);
	}

	/**
	 * Binds promoter.img, telling the listener how the binding goes. Returns false, binding
	 * nothing, when there is no promoter or it has no image.
	 */
	public boolean setPromoter(final ExchangeDataService exchangeDataService, Promoter promoter,
			ResUtil.BindDrawableListener listener) {
		// It returns before any listener is set, so a view that gets no image keeps the click
		// listener from an earlier setPromoter.
		if (promoter == null || TextUtils.isEmpty(promoter.img)) {
			return false;
		}
		final AdIterator.PromoterInData inData = new AdIterator.PromoterInData();
		inData.mPromoter = promoter;
		// A single image is always index 0 and passes 0 as the position too.
		inData.index = 0;
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayManager.handleClick(inData, getContext(), exchangeDataService, LAYOUT_TYPE, false, 0);
			}
		});
		// The click listener is set before binding, so a tap hands over the promoter even while
		// the image is still loading.
		ResUtil.bindDrawable(getContext(), this, promoter.img, false, listener, null);
		return true;
	}
}
