/*
 * Wraps a view inflated from a given layout resource, forwards a click listener to it and drives a
 * progress image inside it. showPb finds the image by the pb id, makes it visible and starts the
 * progress animation. When that animation ends it calls hidePb, which hides the image again; both
 * methods do nothing when the layout has no such image.
 */
package com.umeng.newxp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.umeng.newxp.res.AnimMapper;
import com.umeng.newxp.res.IdMapper;

public class MoreBanner {
	private Context mContext;
	private int mResId;
	private View mBannerView;
	public MoreBanner(Context context,int resId) throws Exception{
		mContext=context;
		mResId=resId;
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			mBannerView=li.inflate(mResId, null);
			// A null result from inflate is turned into an exception, so a constructed banner
			// always holds a view.
			if(mBannerView==null){
				throw new Exception("Failed to inflate "+mResId);
			}
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	public void setOnClickListener(View.OnClickListener l){
		mBannerView.setOnClickListener(l);
	}
	
	public View getView(){
		return mBannerView;
	}
	
	public void showPb() {
		ImageView pb=(ImageView) mBannerView.findViewById(IdMapper.pb(mContext));
		Animation anim = null;
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
			if (anim == null) {
				anim = AnimationUtils.loadAnimation(mContext, AnimMapper.exchange_progressbar(mContext));
			}
			anim.setInterpolator(new LinearInterpolator());
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					hidePb();
				}
			});
			pb.startAnimation(anim);
		}

	}

	void hidePb() {
		ImageView pb=(ImageView) mBannerView.findViewById(IdMapper.pb(mContext));
		if (pb != null)
			pb.setVisibility(View.GONE);
	}
	
}
