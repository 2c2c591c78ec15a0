package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.adviews.DiandeAdView;
import com.eltatro.diandeows.adviews.DiandeBanner;
import com.eltatro.diandeows.adviews.DiandeResultCallback;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.Banner;

import java.util.ArrayList;
import java.util.List;

/** A host app's part: a banner ad in its layout, an interstitial and a full-screen ad, promoted apps. */
public class ExampleHostActivity extends Activity {
	/** What the ads reported, in order. */
	public final List<String> events = new ArrayList<String>();
	public DiandeBanner banner;
	public DiandeAdView insert, full;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Each ad's callback is set before the ad can report, so no event is lost.
		banner = new DiandeBanner(this, "banner-1");
		banner.setRequestCallBack(report("banner-1"));
		root.addView(banner);
		FrameLayout promoted = new FrameLayout(this);
		root.addView(promoted);
		setContentView(root);
		// The Banner needs its father already in the content view, which is why it comes after
		// setContentView.
		new Banner(this, promoted, 1, new ExchangeDataService("demo"));
		insert = load("insert-1", AdType.INSERTSCREEN);
		full = load("full-1", AdType.FULLSCREEN);
	}

	private DiandeAdView load(String adId, AdType type) {
		DiandeAdView ad = new DiandeAdView(this, adId, type);
		ad.setRequestCallBack(report(adId));
		// load is called in onCreate so that showAds later shows ads already fetched.
		ad.load();
		return ad;
	}

	/** The host's moment for its loaded ads (a level ends, say). */
	public void showAds() {
		insert.show();
		full.show();
	}

	/**
	 * Events carry the adId so the tests can tell the three ads apart.
	 */
	private DiandeResultCallback report(final String adId) {
		return new DiandeResultCallback() {
			public void onSuccess(boolean result, String message) {
				events.add(adId + ": success " + result + " " + message);
			}

			public void onFailed(String error) {
				events.add(adId + ": failed " + error);
			}

			public void onAdShowSuccess(int type, String sourceKey) {
				events.add(adId + ": shown, type " + type + ", " + sourceKey);
			}
		};
	}
}
