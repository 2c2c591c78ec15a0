/*
 * Shows a centered, 60 dp spinning loading image over a parent layout and removes it again. The
 * constructor builds a wrapper holding the image. showPb adds that wrapper to the parent at full
 * size and starts the progress animation, and hidePb takes it out; hidePb also runs when the
 * animation ends. mIsShown keeps the two calls in step, so the wrapper is added at most once and
 * only removed while it is added.
 */
package com.umeng.newxp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.common.util.SizeFactory;
import com.umeng.newxp.res.AnimMapper;
import com.umeng.newxp.res.DrawableMapper;

public class ProgressWheel {
	// rotating image shown while loading
	private ImageView pb;
	private boolean mIsShown;
	private RelativeLayout mPbWrapper;
	private ViewGroup mFatherLayout;
	private Context mContext;
	
	public ProgressWheel(Context context,ViewGroup fatherLayout){
		mFatherLayout=fatherLayout;
		mContext=context;
		pb = new ImageView(mContext);
        pb.setImageDrawable(mContext.getResources().getDrawable(DrawableMapper.exchange_loading(mContext)));
        mIsShown=false;
        SizeFactory sizeFactory=new SizeFactory(mContext);
        int px60=sizeFactory.dip2Px(60);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(px60,px60);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPbWrapper=new RelativeLayout(context);
		mPbWrapper.addView(pb,params);
	}
	
	public void showPb() {
		// The guard matters because addView throws for a view that already has a parent.
		if(!mIsShown){
			mIsShown=true;
			ViewGroup.LayoutParams params=new	ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			mFatherLayout.addView(mPbWrapper,params);
			mPbWrapper.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(mContext, AnimMapper.exchange_progressbar(mContext));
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
					// The wrapper removes itself once the animation finishes, so callers need not
					// call hidePb.
					hidePb();
				}
			});
			pb.startAnimation(anim);
		}
		
	}

	public void hidePb() {
		if(mIsShown){
			mIsShown=false;
			mFatherLayout.removeView(mPbWrapper);
		}
		
	}
	
	
}
