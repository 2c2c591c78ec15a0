/*
 * Shows a rotating two-slot ad banner whose ad data comes either from preloaded data or from an
 * asynchronous request started in the constructor. Once data arrives, the banner layout is
 * inflated into a fixed-height RelativeLayout appended to the given parent, and both ViewSwitcher
 * children are filled from an AdIterator. SwithAdThread drives timeup, which switches to the other
 * child only while the banner is visible and sends an impression report for the incoming ad. The
 * hidden slot is then refilled with the next ad: from the in-animation's end callback when
 * animations are on, or directly in timeup when they are off. Clicks go first to an optional
 * external listener, then to DisplayManager for the ad in the displayed slot.
 */
package com.umeng.newxp.view;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.umeng.common.Log;
import com.umeng.common.net.ReportRequest;
import com.umeng.common.net.ResUtil;
import com.umeng.common.util.Helper;
import com.umeng.common.util.SizeFactory;
import com.umeng.newxp.PreloadData;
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
import com.umeng.newxp.res.DrawableMapper;
import com.umeng.newxp.res.IdMapper;
import com.umeng.newxp.res.LayoutMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Banner implements InternalListeners.SwitchAdListener {

    /**
     * Layout type handed to the service's start callback, every impression report and click
     * handling.
     */
    int mType;
    /**
     * Null until getHandler runs; timeup checks it so ticks arriving before the view exists do
     * nothing but reschedule.
     */
    View mHandlerContent;// banner的父布局

    /** 切换控件 */
    private ViewSwitcher mViewSwitcher;

    private Context mContext;
    private ViewGroup mFatherLayout;
    /**
     * Maps anim_in codes 1, 2, 3, 4, 6, 7 and 8 to animation pairs; it is built only when
     * isNeedPlayBgAnim is true and is otherwise null.
     */
    private Map<Integer, AnimationGroup> animCache;

    /**
     * Created in receivedData; wrapChildView pulls from it, so it must exist before getHandler
     * runs.
     */
    private AdIterator mAdRotator;

    /**
     * 轮播过程中，用于存放子布局中的广告数据
     */
    private AdIterator.PromoterInData firstChildViewAd;

    /**
     * Ad shown in switcher child 1; the click handler and timeup pick between this and
     * firstChildViewAd by displayed index.
     */
    private AdIterator.PromoterInData secondChildViewAd;

    private ExchangeDataService mExchangeDataService;
    /**
     * Static, so it applies to every banner; when false no animation cache is built and timeup
     * refills the hidden slot itself.
     */
    private static boolean isNeedPlayBgAnim = true;

    /**
     * Duration in milliseconds given to both animations of every group.
     */
    private static int Anim_long = 800;

    private View.OnClickListener mBannerOnClickListener;

    /**
     * initAnimCache runs before any data is handled because the preload path calls receivedData,
     * and through it getHandler, synchronously within this constructor.
     */
    public Banner(Context context, ViewGroup fatherLayout, int type, ExchangeDataService exchangeDataService) {
        mContext = context;
        mFatherLayout = fatherLayout;
        mType = type;

        if (isNeedPlayBgAnim) {
            initAnimCache();
        }

        mExchangeDataService = exchangeDataService;

        XpListenersCenter.ExchangeDataRequestListener dataRequestListener = new XpListenersCenter.ExchangeDataRequestListener() {

            @Override
            public void dataReceived(int status, List<Promoter> data) {
                if (mExchangeDataService.initializeListener != null) {
                    mExchangeDataService.initializeListener.onReceived(data == null ? 0 : data.size());
                }
                // A zero status only logs, so no banner view is ever added for that request.
                if (status == 0) {
                    Log.i(ExchangeConstants.LOG_TAG, "failed to get request data");
                } else {
                    receivedData(data);

                }
            }
        };

        if (exchangeDataService.initializeListener != null) {
            exchangeDataService.initializeListener.onStartRequestData(mType);
        }
        // Preloaded data is used only when its status is EXIST and usePreloadData returns a list;
        // a null list falls back to the network request.
        if (mExchangeDataService.preloadData != null && mExchangeDataService.preloadData.status == PreloadData.DataStatus.EXIST) {
            List<Promoter> preData = mExchangeDataService.preloadData.usePreloadData();
            if (preData == null) {
                mExchangeDataService.requestDataAsyn(mContext, dataRequestListener);
            } else {
                receivedData(preData);
            }
        } else {
            mExchangeDataService.requestDataAsyn(mContext, dataRequestListener);
        }
    }

    /**
     * Builds the banner once data is ready: inflates the layout, fills both slots, picks a first
     * animation, wires clicks, attaches the view to the parent and sends the first impression
     * report.
     */
    protected void getHandler() {

        mExchangeDataService.timeLine[2] = System.currentTimeMillis();
        // 获取视图
        mHandlerContent = View.inflate(mContext, LayoutMapper.exchange_banner(mContext), null);

        // 设置控件
        mViewSwitcher = (ViewSwitcher) mHandlerContent.findViewById(IdMapper.exchange_display_switch(mContext));
        // Starting on child 0 matches firstChildViewAd and timeup's counter, whose first tick
        // moves to child 1.
        mViewSwitcher.setDisplayedChild(0);

        // Each call takes the next ad from the rotator, so the first slot gets ad one and the
        // second gets ad two.
        wrapChildView(IdMapper.exchange_display_first(mContext));
        wrapChildView(IdMapper.exchange_display_second(mContext));

        if (isNeedPlayBgAnim) {
            // A positive code that is a cache key selects that pair; anything else, such as 0 or
            // the missing key 5, gets a random cached pair.
            int animFlag = firstChildViewAd.mPromoter.anim_in;
            AnimationGroup ag;
            if (animFlag > 0&&animCache.containsKey(animFlag)) {
                ag = animCache.get(animFlag);
            }else {
                ag=getRandomAnimGroupFromCache();
            }
            mViewSwitcher.setInAnimation(ag.inAnimation);
            mViewSwitcher.setOutAnimation(ag.exitAnimation);
        }
        // The external listener runs before the ad's own click handling, and the ad is taken from
        // whichever child is showing at click time.
        mHandlerContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mBannerOnClickListener != null) {
                    mBannerOnClickListener.onClick(v);
                }

                int curChildIndex = mViewSwitcher.getDisplayedChild();
                switch (curChildIndex) {
                    case 0:
                        if (firstChildViewAd != null)
                            doClick(firstChildViewAd);
                        break;
                    case 1:
                        if (secondChildViewAd != null)
                            doClick(secondChildViewAd);
                        break;
                }
            }
        });
        // SizeFactory is constructed with the context before its static dip2Px is called; the
        // banner height is 55 dp in pixels.
        new SizeFactory(mContext);
        int height = SizeFactory.dip2Px(55.0F);
        RelativeLayout relativeFatherLayout = new RelativeLayout(mContext);
        relativeFatherLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                height));
        // Color.alpha(0) evaluates to 0, so the wrapper background is fully transparent.
        relativeFatherLayout.setBackgroundColor(Color.alpha(0));

        // A new wrapper is appended to the parent each time this runs, and the banner is pinned to
        // its bottom edge.
        mFatherLayout.addView(relativeFatherLayout);
        RelativeLayout.LayoutParams handleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
        handleParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeFatherLayout.addView(mHandlerContent, handleParam);

        // 向服务器发送数据
        mExchangeDataService.timeLine[3] = System.currentTimeMillis();
        // Impression report for the ad in the first slot, built with the same action type, index
        // and page level that timeup uses for later switches.
        ReportRequest request = new XpReportRequest.Builder(mContext)
                .setAction_type(0)
                .setAction_index(0)
                .setPage_level(3)
                .setLayout_type(mType)
                .setPromoters(firstChildViewAd.mPromoter).setAppkey(XpUtils.getAppkey(mContext, mExchangeDataService))
                .setSlot_id(mExchangeDataService.slot_id)
                .setTime_consuming(mExchangeDataService.getTimeConsuming())
                .setSid(mExchangeDataService.sessionId).build();
        new XpReportClient(mContext).sendAsync(request, null);
    }

    /**
     * 提取设置每个子view的公共方法
     *
     * @param childId
     */
    private void wrapChildView(int childId) {
        View childView = mHandlerContent.findViewById(childId);
        ImageView contentBg = (ImageView) childView.findViewById(IdMapper.banner_bg(mContext));
        // Every slot's background gets the same globally configured alpha.
        contentBg.setAlpha(ExchangeConstants.banner_alpha);

        // 底部信息布局
        ViewFlipper contentConFlipper = (ViewFlipper) childView.findViewById(IdMapper.flipper(mContext));

        // The text flipper advances every 10 * 1000 = 10000 ms.
        contentConFlipper.setFlipInterval(10 * 1000);
        // icon
        ImageView appIcon0 = (ImageView) childView.findViewById(IdMapper.appIcon0(mContext));

        AdIterator.PromoterInData curPromoterInData = mAdRotator.rotateGetMore();
        Promoter curPromoter = curPromoterInData.mPromoter;
        if (childId == IdMapper.exchange_display_first(mContext)) {
            firstChildViewAd = curPromoterInData;
        } else {
            secondChildViewAd = curPromoterInData;
        }
        // Only display_type 0 loads the icon URL; types other than 0 and 1 show the standard
        // layout without loading any icon.
        if (curPromoter.display_type == 0) {
            Log.i(ExchangeConstants.LOG_TAG, "result: adIconUrl: " + curPromoter.icon);
            ResUtil.bindDrawable(mContext, appIcon0, curPromoter.icon, false);
        }
        // Type 1 is an image-only ad: the text flipper and icon are hidden and the ad's img is
        // drawn into the background view.
        if (curPromoter.display_type == 1) {
            contentConFlipper.setVisibility(View.GONE);
            appIcon0.setVisibility(View.GONE);// 隐藏icon
            if (contentBg != null) {
                // The slot is reused on every rotation, so the previous ad's image is cleared
                // before the new one is bound.
                contentBg.setImageDrawable(null);
                ResUtil.bindDrawable(mContext, contentBg, curPromoter.img, false);
            }
        } else {
            // Both views are made visible again because an earlier type 1 ad in this slot may have
            // hidden them.
            appIcon0.setVisibility(View.VISIBLE);
            contentConFlipper.setVisibility(View.VISIBLE);
            contentBg.setImageResource(DrawableMapper.exchange_standalone_bg(mContext));
        }

        TextView name0 = (TextView) childView.findViewById(IdMapper.name0(mContext));
        name0.setText(curPromoter.title);

        // size
        TextView size0 = (TextView) childView.findViewById(IdMapper.size0(mContext));
        // When the global show_size flag is off the size text is hidden; this branch never makes
        // it visible again.
        if (ExchangeConstants.show_size) {
            size0.setText(Helper.getFileSizeDescription(mContext, curPromoter.size));
        } else {
            size0.setVisibility(View.GONE);
        }

        // content
        TextView content0 = (TextView) childView.findViewById(IdMapper.content0(mContext));
        content0.setText(curPromoter.ad_words);

    }

    /**
     * 处理广告点击
     *
     * @param advertiserInData
     */
    private void doClick(AdIterator.PromoterInData advertiserInData) {
        if (advertiserInData == null)
            return;

        Log.i(ExchangeConstants.LOG_TAG, "package name:" + advertiserInData.mPromoter.app_package_name + "  adName:"
                + advertiserInData.mPromoter.title);

        DisplayManager.handleClick(advertiserInData, mContext, mExchangeDataService, mType, false, 0);

    }

    /**
     * The map has Integer keys, which is what this lint suppression concerns.
     */
    @SuppressLint("UseSparseArrays")
    private void initAnimCache() {

        animCache = new HashMap<Integer, AnimationGroup>();

        animCache.put(3, new AnimationGroup(AnimationUtils.loadAnimation(mContext, AnimMapper
                .exchange_slide_in_from_bottom(mContext)), AnimationUtils.loadAnimation(mContext, AnimMapper
                .exchange_slide_out_from_top(mContext))));

        animCache.put(4, new AnimationGroup(AnimationUtils.loadAnimation(mContext, AnimMapper
                .exchange_slide_in_from_top(mContext)), AnimationUtils.loadAnimation(mContext, AnimMapper
                .exchange_slide_out_from_bottom(mContext))));

        animCache.put(1, new AnimationGroup(AnimationUtils.loadAnimation(mContext, AnimMapper
                .exchange_slide_in_from_left(mContext)), AnimationUtils.loadAnimation(mContext, AnimMapper
                .exchange_slide_out_from_right(mContext))));

        animCache.put(2, new AnimationGroup(AnimationUtils.loadAnimation(mContext, AnimMapper
                .exchange_slide_in_from_right(mContext)), AnimationUtils.loadAnimation(mContext, AnimMapper
                .exchange_slide_out_from_left(mContext))));

        animCache.put(6, new AnimationGroup(AnimationUtils.loadAnimation(mContext, AnimMapper
                .exchange_zoom_in(mContext)), AnimationUtils.loadAnimation(mContext, AnimMapper
                .exchange_zoom_out(mContext))));

        // The rotation pivot sits at half the display width and half the 55 dp banner height.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        new SizeFactory(mContext);
        int height = SizeFactory.dip2Px(55.0F);

        // Incoming views turn from -90 to 0 degrees and outgoing views from 0 to 90; groups 7 and
        // 8 differ only in the last Rotate3D argument.
        Rotate3D inRatate3dX = new Rotate3D(-90.0F, 0.0F, display.getWidth() / 2, height / 2, true, true);
        inRatate3dX.setInterpolator(new AccelerateInterpolator());
        Rotate3D outRatate3dX = new Rotate3D(0.0F, 90.0F, display.getWidth() / 2, height / 2, false, true);
        outRatate3dX.setInterpolator(new AccelerateInterpolator());
        animCache.put(7, new AnimationGroup(inRatate3dX, outRatate3dX, Anim_long));

        Rotate3D inRatate3dY = new Rotate3D(-90.0F, 0.0F, display.getWidth() / 2, height / 2, true, false);
        inRatate3dY.setInterpolator(new AccelerateInterpolator());
        Rotate3D outRatate3dY = new Rotate3D(0.0F, 90.0F, display.getWidth() / 2, height / 2, false, false);
        outRatate3dY.setInterpolator(new AccelerateInterpolator());
        animCache.put(8, new AnimationGroup(inRatate3dY, outRatate3dY, Anim_long));

    }

    /**
     * Pairs an in and an out animation with one duration and listens only on the in animation,
     * whose end refills the slot that just went out of view. The same instances are reused on
     * every switch that selects this key.
     */
    class AnimationGroup implements Animation.AnimationListener {
        Animation inAnimation;
        Animation exitAnimation;

        public AnimationGroup(Animation inAnimation, Animation exitAnimation) {
            super();
            this.inAnimation = inAnimation;
            this.exitAnimation = exitAnimation;
            this.exitAnimation.setDuration(Anim_long);
            this.inAnimation.setDuration(Anim_long);
            this.inAnimation.setAnimationListener(this);
        }

        public AnimationGroup(Animation inAnimation, Animation exitAnimation, long anim_long) {
            super();
            this.inAnimation = inAnimation;
            this.exitAnimation = exitAnimation;
            this.exitAnimation.setDuration(anim_long);
            this.inAnimation.setDuration(anim_long);
            this.inAnimation.setAnimationListener(this);
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        // 切换动画结束后，为当前隐藏的子view填充下一条广告
        @Override
        public void onAnimationEnd(Animation animation) {
            int curChildIndex = mViewSwitcher.getDisplayedChild();
            switch (curChildIndex) {
                case 0:
                    wrapChildView(IdMapper.exchange_display_second(mContext));
                    break;
                case 1:
                    wrapChildView(IdMapper.exchange_display_first(mContext));
                    break;
            }

        }
    }

    /**
     * 由于此处只处理两个子view 所以不会太复杂
     */
    private int whichChildWrap = 0;

    /**
     * 切换动画
     */
    @Override
    public void timeup() {
        if (mHandlerContent != null && mHandlerContent.getLocalVisibleRect(new Rect())// 窗口是否显示
                && mHandlerContent.getWindowVisibility() == View.VISIBLE && !ListDialog.showInWindow()) {
            // 交替
            int nextChild = (whichChildWrap++ % 2 == 0) ? 1 : 0;
            if (isNeedPlayBgAnim) {
                // The animation follows the incoming slot's ad, so each ad controls how it enters.
                int animFlag;
                if (nextChild == 1) {
                    animFlag = secondChildViewAd.mPromoter.anim_in;
                } else {
                    animFlag = firstChildViewAd.mPromoter.anim_in;
                }
                AnimationGroup ag;
                if (animFlag > 0&&animCache.containsKey(animFlag)) {
                    ag = animCache.get(animFlag);
                }else {
                    ag=getRandomAnimGroupFromCache();
                }
                mViewSwitcher.setInAnimation(ag.inAnimation);
                mViewSwitcher.setOutAnimation(ag.exitAnimation);
            }
            mViewSwitcher.setDisplayedChild(nextChild);

            // With animations off no end callback fires, so the slot that just left view is
            // refilled here: showing 0 refills the second slot, showing 1 refills the first.
            if (!isNeedPlayBgAnim) {
                switch (nextChild) {
                    case 0:
                        wrapChildView(IdMapper.exchange_display_second(mContext));
                        break;
                    case 1:
                        wrapChildView(IdMapper.exchange_display_first(mContext));
                        break;
                }
            }

            // 向服务器发送数据
            if (nextChild == 0) {
                ReportRequest request = new XpReportRequest.Builder(mContext).setAction_type(0)
                        .setAction_index(0).setPage_level(3).setLayout_type(mType)
                        .setPromoters(firstChildViewAd.mPromoter).setAppkey(XpUtils.getAppkey(mContext, mExchangeDataService))
                        .setSlot_id(mExchangeDataService.slot_id)
                        .setTime_consuming(mExchangeDataService.getTimeConsuming())
                        .setSid(mExchangeDataService.sessionId).build();
                new XpReportClient(mContext).sendAsync(request, null);
                Log.d(ExchangeConstants.LOG_TAG, "report " + firstChildViewAd.mPromoter.title);
            } else {
                ReportRequest request = new XpReportRequest.Builder(mContext).setAction_type(0)
                        .setAction_index(0).setPage_level(3).setLayout_type(mType)
                        .setPromoters(secondChildViewAd.mPromoter).setAppkey(XpUtils.getAppkey(mContext, mExchangeDataService))
                        .setSlot_id(mExchangeDataService.slot_id)
                        .setTime_consuming(mExchangeDataService.getTimeConsuming())
                        .setSid(mExchangeDataService.sessionId).build();
                new XpReportClient(mContext).sendAsync(request, null);
            }
        }
        // A new switch thread is started on every tick, even when the banner is hidden and nothing
        // switched, so rotation keeps polling until the banner becomes visible; once the host
        // screen is closing none starts, so the thread chain ends with it.
        if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            new SwithAdThread(this).start();
        }
    }

    /**
     * Stored only, and read on each click, so it may be set or replaced at any time.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mBannerOnClickListener = l;
    }

    private List<Promoter> mData;

    /**
     * A null list does nothing, an empty list leaves no view, a single ad builds the banner
     * without rotation, and two or more also start the switch thread that calls timeup.
     */
    private void receivedData(List<Promoter> data) {

        if (data != null) {
            mAdRotator = new AdIterator(data);
            mData = data;
            if (mData == null || mData.size() == 0)
                return;

            getHandler();

            if (data.size() > 1) {
                new SwithAdThread(Banner.this).start();
            }
        }
    }

    /**
     * 获取随机的动画管理类
     */
    private AnimationGroup getRandomAnimGroupFromCache() {
        AnimationGroup group;
        if (animCache!=null&&animCache.size()!=0) {
            Collection<AnimationGroup> animCollection = animCache.values();
            int animCount = animCache.size();
            AnimationGroup[] animArray = animCollection.toArray(new AnimationGroup[0]);

            Random random = new Random();
            group=animArray[random.nextInt(animCount)];
        }else {
            group = new AnimationGroup(AnimationUtils.loadAnimation(mContext, AnimMapper
                    .exchange_slide_in_from_bottom(mContext)), AnimationUtils.loadAnimation(mContext, AnimMapper
                    .exchange_slide_out_from_top(mContext)));
        }
        return group;
    }
}
