/*
 * Checks the host-facing helpers against fixed expectations: 3DES round trips in ECB and CBC,
 * Base64 against java.util.Base64's MIME encoder, ResponseDecoder encrypt and decrypt with null on
 * bad input, the MD5 output form, the width bands of the three ad size calculators, and the device
 * and phone parameter strings built from Robolectric-shadowed system services.
 */
package com.eltatro.diandeows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.eltatro.diandeows.hash.Base64Decoder;
import com.eltatro.diandeows.hash.Base64Encoder;
import com.eltatro.diandeows.hash.EncryptUtils;
import com.eltatro.diandeows.hash.Md5Util;
import com.eltatro.diandeows.hash.ResponseDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.IntFunction;

/** The public calls a host app makes directly: 3DES, Base64, MD5, ad sizes, device fields. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
	/**
	 * KEY_TEXT is 24 bytes, the key length 3DES takes; PLAIN mixes ASCII and CJK so that UTF-8
	 * encoding and decoding are exercised.
	 */
	private static final String KEY_TEXT = "0123456789abcdefghijklmn", PLAIN = "3DES 测试 text";
	private static final byte[] KEY = KEY_TEXT.getBytes(StandardCharsets.UTF_8);
	private static final byte[] TEXT = PLAIN.getBytes(StandardCharsets.UTF_8);

	@Test
	public void encryptUtilsRoundTripsEcbAndCbc() throws Exception {
		String ecb = EncryptUtils.encryptEcb(KEY, TEXT);
		// encryptEcb returns a string that is Base64-decoded before decryption, and it must equal
		// ResponseDecoder.encrypt on the same key and text.
		assertEquals(ResponseDecoder.encrypt(KEY_TEXT, PLAIN), ecb);
		// decryptEcb hands back Base64 text, which is decoded once more to reach TEXT.
		byte[] plain = new Base64Decoder().decodeStringBytes(EncryptUtils.decryptEcb(KEY, new Base64Decoder().decodeStringBytes(ecb)));
		assertArrayEquals(TEXT, plain);
		// The IV is eight bytes, one 3DES block.
		byte[] iv = "iv-8byte".getBytes(StandardCharsets.UTF_8);
		byte[] cbc = EncryptUtils.encryptCbc(KEY, iv, TEXT);
		assertArrayEquals(TEXT, EncryptUtils.decryptCbc(KEY, iv, cbc));
	}

	@Test
	public void base64MatchesJavaBase64() throws Exception {
		// TEXT is 16 UTF-8 bytes, so sizes 1 to 3 take prefixes of it and 100 takes all of it plus
		// 84 filler bytes; 1 and 2 bytes leave a short final group that needs padding.
		for (int n : new int[] { 0, 1, 2, 3, 100 }) {
			byte[] data = Arrays.copyOf(TEXT, n);
			for (int i = TEXT.length; i < n; i++) {
				data[i] = (byte) (i * 37);
			}
			String ours = new Base64Encoder().encodeToString(data);
			// Our encoder may end lines with CR LF. Dropping CR leaves the MIME form of
			// 76-character lines split by LF; for example, 100 bytes give 136 characters, broken
			// once after the 76th.
			assertEquals(Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data), ours.replace("\r", ""));
			assertArrayEquals(data, new Base64Decoder().decodeStringBytes(ours));
		}
	}

	@Test
	public void responseDecoderRoundTripsAndRejectsGarbage() {
		String text = "{\"code\":\"105\",\"title\":\"广告 ad\"}";
		String key = ApiConstants.SECRET_KEY;
		assertEquals(text, ResponseDecoder.decrypt(key, ResponseDecoder.encrypt(key, text)));
		// Text that is not Base64, and twelve bytes that are not a whole number of 8-byte blocks,
		// both make decrypt return null instead of throwing.
		assertNull(ResponseDecoder.decrypt(key, "not base64 !"));
		assertNull(ResponseDecoder.decrypt(key, Base64.getEncoder().encodeToString(new byte[12])));
	}

	@Test
	public void md5IsUpperHexWithTwoDigitsPerByte() {
		// The well-known MD5 of "abc", in upper-case hex.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Util.md5("abc"));
	}

	@Test
	public void sizesFollowTheWidthBands() {
		bands(DiandeSizeCalculator::getBannerSize, 0, 320, 50, 360, 360, 50, 480, 480, 75, 640, 640, 100,
				720, 720, 90, 768, 768, 90, 800, 800, 90, 1024, 1024, 90, 1080, 1080, 160, 1280, 1280, 90,
				1536, 1536, 180, 1920, 1920, 270);
		bands(DiandeSizeCalculator::getInterstitialSize, 0, 320, 266, 420, 420, 350, 600, 600, 500);
		// Each full-screen case passes a height of twice the width; for example, width 640 with
		// height 1280 must give 640x960.
		bands(w -> DiandeSizeCalculator.getFullScreenSize(w, 2 * w), 0, 240, 320, 320, 320, 480, 480, 480, 800,
				640, 640, 960, 720, 720, 1280, 768, 768, 1280, 1080, 1080, 1920, 1536, 1536, 2048);
	}

	/** Triples (start, w, h): each start and the widths from it give (w, h); start - 1 the band before. */
	private static void bands(IntFunction<int[]> size, int... t) {
		// For example, the banner triples (0, 320, 50) and (360, 360, 50) check that widths 0 and
		// 360 give those sizes and that 359 still gives 320x50.
		for (int i = 0; i < t.length; i += 3) {
			assertArrayEquals("width " + t[i], new int[] { t[i + 1], t[i + 2] }, size.apply(t[i]));
			if (i > 0) {
				assertArrayEquals("width " + (t[i] - 1), new int[] { t[i - 2], t[i - 1] }, size.apply(t[i] - 1));
			}
		}
		// A width far above every band, 5000, must still get the last band's size.
		assertArrayEquals(new int[] { t[t.length - 2], t[t.length - 1] }, size.apply(5000));
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-mdpi")
	public void deviceParamsJoinTheDeviceFields() {
		// The mdpi qualifier makes one dp one pixel, so the screen is 400x700 pixels, the size
		// that appears in the phone string.
		Context ctx = RuntimeEnvironment.getApplication();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:00:00:00:00:01");
		shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		ShadowBuild.setModel("Demo Phone");
		// Fields are joined with "_&"; three empty fields sit between the device id and
		// ApiConstants.SDK_TAG.
		assertEquals("02:00:00:00:00:01_&356938035643809_&_&_&_&" + ApiConstants.SDK_TAG, DeviceInfo.getDeviceParams(ctx));
		// The model's space shows as an underscore in the expected string.
		assertEquals("Demo_Phone_&400x700_&android_&35", DeviceInfo.getPhoneParams(ctx));
	}
}
