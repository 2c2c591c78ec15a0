/*
 * Builds a rotating banner of promoters that shows them three at a time in grids inside a
 * two-child ViewSwitcher. The constructor asks ExchangeDataService for data asynchronously. Once
 * data arrives, getHandler inflates the layout, fills both children and attaches them to the
 * parent layout. When there is more than one promoter, it also starts a SwithAdThread with this
 * banner as its SwitchAdListener. Each timeup flips the switcher while the banner is on screen,
 * refills the child that went out of view from the AdIterator and starts the next thread. Every
 * group placed in a grid is reported as an impression, and grid clicks go to the banner's own
 * listener and then to DisplayManager.
 */
package com.umeng.newxp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.umeng.common.Log;
import com.umeng.common.net.ReportRequest;
import com.umeng.common.net.ResUtil;
import com.umeng.common.util.SizeFactory;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.common.Rotate3D;
import com.umeng.newxp.common.XpUtils;
import com.umeng.newxp.controller.AdIterator;
import com.umeng.newxp.controller.DisplayManager;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.InternalListeners;
import com.umeng.newxp.controller.SwithAdThread;
import com.umeng.newxp.controller.XpListenersCenter;
import com.umeng.newxp.net.XpReportClient;
import com.umeng.newxp.net.XpReportRequest;
import com.umeng.newxp.res.AnimMapper;
import com.umeng.newxp.res.IdMapper;
import com.umeng.newxp.res.LayoutMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PartnersBanner implements InternalListeners.SwitchAdListener {
	private ExchangeDataService mExchangeDataService;
	private AdIterator mAdRotator;
	private ViewGroup mFatherLayout;
	private ViewSwitcher mViewSwitcher;
	private Context mContext;
	/**
	 * Counts timeup switches; its parity picks the next child.
	 */
	private int whichChildWrap = 0;
	private Animation mFadeInAnim;
	private GridView secondChildGridView;
	private GridView firstChildGridView;
	
	/**
	 * Private and only read in this class; while false, no animation cache, fade-in or switcher
	 * transitions are set up, and timeup refills the hidden child itself.
	 */
	private static boolean isNeedPlayBgAnim = false;
	/**
	 * Duration in milliseconds for both animations of each AnimationGroup built without an
	 * explicit length, and for the 3D rotations.
	 */
	private  static int Anim_long = 1000;
	private PartnersAdapter adapter;
	int mType;
	View mHandlerContent;
	/**
	 * Keyed transition pairs, filled only when isNeedPlayBgAnim is true.
	 */
	private Map<Integer, AnimationGroup> animCache;
	private View.OnClickListener mBannerOnClickListener;
	private GridView curGridView;
	private List<Promoter> mData;
	/**
	 * Pairs an in and an out transition for the switcher. It listens to the in animation only, so
	 * refilling the hidden child waits until the new child has finished coming in.
	 */
	class AnimationGroup implements Animation.AnimationListener {
		Animation inAnimation, exitAnimation;
		public AnimationGroup(Animation inAnimation, Animation exitAnimation) {
			this.inAnimation = inAnimation;
			this.exitAnimation = exitAnimation;
			exitAnimation.setDuration(Anim_long);
			inAnimation.setDuration(Anim_long);
			inAnimation.setAnimationListener(this);
		}
		
		public AnimationGroup(Animation inAnimation, Animation exitAnimation, long animLong) {
			this.inAnimation = inAnimation;
			this.exitAnimation = exitAnimation;
			exitAnimation.setDuration(animLong);
			inAnimation.setDuration(animLong);
			inAnimation.setAnimationListener(this);
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		@Override
		public void onAnimationEnd(Animation animation) {
			// After a switch the displayed child is the new one, so the other one is refilled:
			// showing 0 refills the second child, and showing 1 refills the first.
			int curChildIndex = mViewSwitcher.getDisplayedChild();
			switch (curChildIndex) {
			case 0:
				wrapChildView(IdMapper.exchange_display_second(mContext));
				break;
			case 1:
				wrapChildView(IdMapper.exchange_display_first(mContext));
			default:
				break;
			}
		}
		
	};
	/**
	 * Promoters per group, and the column count set on the first grid.
	 */
	private static final int GROUP_NUM = 3;

	public PartnersBanner(Context context, ViewGroup fatherLayout, int type,
			ExchangeDataService exchangeDataService) {
		mContext = context;
		mFatherLayout = fatherLayout;
		mType = type;
		if (isNeedPlayBgAnim) {
			initAnimCache();
			mFadeInAnim = AnimationUtils.loadAnimation(mContext, AnimMapper.exchange_fade_in(mContext));
			// A 2000 ms fade that the adapter passes along when binding icons; it stays null when
			// background animation is off.
			mFadeInAnim.setDuration(2000);
		}
		mExchangeDataService=exchangeDataService;
		XpListenersCenter.ExchangeDataRequestListener dataRequestListener=new XpListenersCenter.ExchangeDataRequestListener() {
			
			@Override
					public void dataReceived(int status,List<Promoter> data) {
				// Status 0 means the request failed; nothing is built and no switch thread starts.
				if(status==0){
					Log.i(ExchangeConstants.LOG_TAG, "failed to get request data");
				}else{
					mAdRotator = new AdIterator(data);
					mData=data;
					// Returning before any view is built leaves the parent layout untouched when
					// the result is empty.
					if(mData==null||mData.size()==0)return;
					getHandler();
					// With a single promoter no switch thread is started, so the banner stays on
					// its first group.
					if(data.size()>1){
						new SwithAdThread(PartnersBanner.this).start();
					}
				}
			}
			
		};
		mExchangeDataService.requestDataAsyn(mContext, dataRequestListener);
	}
	
	/**
	 * Must run after mAdRotator is set, because wrapChildView reads the rotator for both children.
	 */
	protected void getHandler() {
		mHandlerContent =  View.inflate(mContext, LayoutMapper.exchange_partners_banner(mContext), null);

		mViewSwitcher = ((ViewSwitcher) mHandlerContent.findViewById(IdMapper.exchange_display_switch(mContext)));
		mViewSwitcher.setDisplayedChild(0);

		// Both grids share the list id, so each lookup first narrows to its own child container.
		firstChildGridView = (GridView)mViewSwitcher.
				findViewById(IdMapper.exchange_display_first(mContext)).
				findViewById(IdMapper.list(mContext));
		secondChildGridView = (GridView)mViewSwitcher.
				findViewById(IdMapper.exchange_display_second(mContext)).
				findViewById(IdMapper.list(mContext));
		
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Exceptions from the cast or the listeners are logged here, so a click never
				// propagates one.
				try {
					AdIterator.PromoterInData adData = (AdIterator.PromoterInData) parent.getAdapter().getItem(position);
					doClick(adData,view);
				} catch (Exception e) {
					Log.e(ExchangeConstants.LOG_TAG, "grid item click failed: " + e);
				}
				
			}
		};
		firstChildGridView.setOnItemClickListener(onItemClickListener);
		secondChildGridView.setOnItemClickListener(onItemClickListener);
		// Filling both children up front gives the first switch a ready group; each call advances
		// the rotator by GROUP_NUM.
		wrapChildView(IdMapper.exchange_display_first(mContext));
		wrapChildView(IdMapper.exchange_display_second(mContext));
		if (isNeedPlayBgAnim) {
			AnimationGroup ag = getRandomAnimGroupFromCache();
			mViewSwitcher.setInAnimation(ag.inAnimation);
			mViewSwitcher.setOutAnimation(ag.exitAnimation);
		}
		SizeFactory sizeFactory = new SizeFactory(mContext);
		// 55 dp banner height, the same value initAnimCache uses for the rotation pivot.
		int height = sizeFactory.dip2Px(55);
		RelativeLayout relativeFatherLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeFatherLayout.setLayoutParams(layoutParams);
		// Color.alpha(0) is 0, so the wrapper's background is fully transparent.
		relativeFatherLayout.setBackgroundColor(Color.alpha(0));
		mFatherLayout.addView(relativeFatherLayout);
		RelativeLayout.LayoutParams handleParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height);
		relativeFatherLayout.addView(mHandlerContent, handleParam);

	}
	
	/**
	 * Fills one grid with the next GROUP_NUM promoters from the rotator and reports each one as
	 * shown. Any id other than the first child's id selects the second grid, and only the first
	 * grid has its column count set here.
	 */
	private void wrapChildView(int childId) {
		List<AdIterator.PromoterInData> curList=null;
		curGridView=null;
		int flag=0;
		if (childId == IdMapper.exchange_display_first(mContext)) {
			curList=mAdRotator.rotateGetNum(GROUP_NUM);
			curGridView=firstChildGridView;
			curGridView.setNumColumns(GROUP_NUM);
			flag=0;
		} else {
			curList=mAdRotator.rotateGetNum(GROUP_NUM);
			curGridView=secondChildGridView;
			flag=1;
		}
		
		// An empty group leaves the grid's current content in place and sends no reports.
		if(curList==null||curList.size()==0){
			return;
		}
		
		// One impression report per promoter in the group, with action type 0 and page level 1,
		// sent without a callback.
		for(AdIterator.PromoterInData ad:curList){
			ReportRequest req = new XpReportRequest.Builder(mContext).setAction_type(0)
			.setAction_index(0)
			.setTime_consuming(mExchangeDataService.getTimeConsuming())
			.setPage_level(1)
			.setLayout_type(mType)
			.setPromoters(ad.mPromoter)
			.setAppkey(XpUtils.getAppkey(mContext, mExchangeDataService))
			.setSlot_id(mExchangeDataService.slot_id)
			.setSid(mExchangeDataService.sessionId)
			.build();
			new XpReportClient(mContext).sendAsync(req, null);
		}
		// Only this method sets the grid adapters, so the cast holds. Reusing the adapter keeps
		// the grid and just swaps its list, and the adapter field ends up pointing at the last
		// grid filled.
		adapter = (PartnersAdapter) curGridView.getAdapter();
		if(adapter==null){
			adapter = new PartnersAdapter(mContext,curList,flag);
			curGridView.setAdapter(adapter);
		}else{
			adapter.mData=curList;
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * The external listener is told first, then the promoter click is handled; a null item still
	 * notifies the listener.
	 */
	private void doClick(AdIterator.PromoterInData advertiserInData,View v){
		if(mBannerOnClickListener!=null)
			mBannerOnClickListener.onClick(v);
		if(advertiserInData!=null)
			DisplayManager.handleClick(advertiserInData, mContext, mExchangeDataService, mType, false,0);
	}
	
	/**
	 * 初始化随机动画链，需要时直接从cache获取随机动画链
	 */
	private void initAnimCache() {
		// Keys 1 to 4 hold the slide pairs, 6 the zoom pair and 7 and 8 the two 3D rotations; key
		// 5 is not used.
		animCache = new HashMap<Integer, PartnersBanner.AnimationGroup>();
		animCache.put(3, new AnimationGroup(AnimationUtils.loadAnimation(mContext,
				AnimMapper.exchange_slide_in_from_bottom(mContext)), AnimationUtils
				.loadAnimation(mContext, AnimMapper.exchange_slide_out_from_top(mContext))));
		animCache.put(4, new AnimationGroup(AnimationUtils.loadAnimation(mContext,
				AnimMapper.exchange_slide_in_from_top(mContext)), AnimationUtils
				.loadAnimation(mContext, AnimMapper.exchange_slide_out_from_bottom(mContext))));
		animCache.put(1, new AnimationGroup(AnimationUtils.loadAnimation(mContext,
				AnimMapper.exchange_slide_in_from_left(mContext)), AnimationUtils
				.loadAnimation(mContext, AnimMapper.exchange_slide_out_from_right(mContext))));
		animCache.put(2, new AnimationGroup(AnimationUtils.loadAnimation(mContext,
				AnimMapper.exchange_slide_in_from_right(mContext)), AnimationUtils
				.loadAnimation(mContext, AnimMapper.exchange_slide_out_from_left(mContext))));
		animCache.put(6, new AnimationGroup(AnimationUtils.loadAnimation(mContext,
				AnimMapper.exchange_zoom_in(mContext)), AnimationUtils
				.loadAnimation(mContext, AnimMapper.exchange_zoom_out(mContext))));

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		SizeFactory sizeFactory = new SizeFactory(mContext);
		int height = sizeFactory.dip2Px(55);

		// The in rotation turns from -90 to 0 degrees and the out rotation from 0 to 90, both
		// around the middle of the display width and the 55 dp banner height. For example, a 720
		// px wide display gives a pivot x of 360.
		Rotate3D inRatate3dX = new Rotate3D(-90, 0, display.getWidth() / 2, height / 2, true, true);
		inRatate3dX.setInterpolator(new AccelerateInterpolator());
		Rotate3D outRatate3dX = new Rotate3D(0, 90, display.getWidth() / 2, height / 2, false, true);
		outRatate3dX.setInterpolator(new AccelerateInterpolator());
		animCache.put(7, new AnimationGroup(inRatate3dX, outRatate3dX, Anim_long));
		Rotate3D inRatate3dY = new Rotate3D(-90, 0, display.getWidth() / 2, height / 2, true, false);
		inRatate3dY.setInterpolator(new AccelerateInterpolator());
		Rotate3D outRatate3dY = new Rotate3D(0, 90, display.getWidth() / 2, height / 2, false, false);
		outRatate3dY.setInterpolator(new AccelerateInterpolator());
		animCache.put(8, new AnimationGroup(inRatate3dY, outRatate3dY, Anim_long));
	}

	/**
	 * Picks uniformly among the cached groups, or builds a fresh bottom-in, top-out pair when
	 * nothing is cached. Cached groups are shared, so the same Animation objects are reused across
	 * switches.
	 */
	private AnimationGroup getRandomAnimGroupFromCache() {
		AnimationGroup group;
		if (animCache == null || animCache.size() == 0) {
			group = new AnimationGroup(AnimationUtils.loadAnimation(mContext,
					AnimMapper.exchange_slide_in_from_bottom(mContext)), AnimationUtils
					.loadAnimation(mContext, AnimMapper.exchange_slide_out_from_top(mContext)));
		} else {

			Collection<AnimationGroup> animCollection = animCache.values();
			int animCount = animCache.size();
			AnimationGroup[] animArray = animCollection.toArray(new AnimationGroup[0]);
			Random random = new Random();
			group = animArray[random.nextInt(animCount)];
		}
		return group;
	}

	/**
	 * Switches only when the content has a visible rect, its window is visible and no ListDialog
	 * is shown in the window; otherwise it only schedules the next call.
	 */
	@Override
	public void timeup() {
		//判断窗口是否可见,若窗口可见则换到另一组广告
		if (null != mHandlerContent) {
			Rect rect = new Rect();
			boolean localVisible = mHandlerContent.getLocalVisibleRect(rect);
			int visible = mHandlerContent.getWindowVisibility();// 返回窗口的可见性。0可见，8隐藏，4不可见
			if (localVisible && visible == View.VISIBLE && !ListDialog.showInWindow()) {
				int nextChild;
				// The increment happens after the test, so the first call sees 0 and shows child
				// 1, the second sees 1 and shows child 0, and so on.
				if(whichChildWrap++%2==0){
					nextChild=1;
				}else{
					nextChild=0;
				}
				if (isNeedPlayBgAnim) {
					int animFlag = 0;
					AnimationGroup ag;
					// animFlag is fixed at 0 here, so the random group is used.
					if (animFlag > 0 && animCache.containsKey(animFlag)) {
						ag = animCache.get(animFlag);
					} else {
						ag = getRandomAnimGroupFromCache();
					}
					mViewSwitcher.setInAnimation(ag.inAnimation);
					mViewSwitcher.setOutAnimation(ag.exitAnimation);
				}
				mViewSwitcher.setDisplayedChild(nextChild);	
				// Without animations the hidden child is refilled right away; with them,
				// AnimationGroup.onAnimationEnd does it once the transition ends.
				if (!isNeedPlayBgAnim) {
					// Showing child 0 refills the second child and showing child 1 refills the
					// first, so the next switch reveals a fresh group.
					switch (nextChild) {
					case 0:
						wrapChildView(IdMapper.exchange_display_second(mContext));
						
						break;
					case 1:
						wrapChildView(IdMapper.exchange_display_first(mContext));

					default:
						break;
					}
				}	
			}
		}
		// Once the host screen is closing no next switch starts, so the thread chain ends with it.
		if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
			new SwithAdThread(this).start();
		}
	}
	
	/**
	 * Backs one grid with a group list. mData is public so that wrapChildView can swap it before
	 * notifyDataSetChanged, and adapterFlag records 0 for the first grid and 1 for the second.
	 */
	public class PartnersAdapter extends BaseAdapter{
		public List<AdIterator.PromoterInData> mData;
		private Context mContext;
		public int adapterFlag = -1;
		
		public PartnersAdapter(Context context,List<AdIterator.PromoterInData> data,int flag){
			mContext = context;
			mData = data;
			adapterFlag = flag;
		}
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
			// The item id is the promoter's index field, not the position.
			return mData.get(position).index;
		}

		/**
		 * A new cell is inflated on every call, and convertView is not reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup gridCell=(ViewGroup)LinearLayout.inflate(mContext,
					LayoutMapper.exchange_partners_banner_grid_item(mContext),null);
			ImageView imageView=(ImageView) gridCell.findViewById((IdMapper.exchange_icon(mContext)));
			TextView appName=(TextView) gridCell.findViewById(IdMapper.exchange_name(mContext));
			appName.setSelected(true);
			AdIterator.PromoterInData data=mData.get(position);
			// Icon loading goes through ResUtil with the fade-in animation, which is null when
			// background animation is off.
			ResUtil.bindDrawable(mContext,imageView,data.mPromoter.icon, false,null,mFadeInAnim);
			appName.setText(data.mPromoter.title);
			return gridCell;
		}
		

		
	}
	
	public void setOnClickListener(View.OnClickListener l) {
		mBannerOnClickListener = l;
	}
}
