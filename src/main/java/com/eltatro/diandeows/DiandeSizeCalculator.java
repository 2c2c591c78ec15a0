/*
 * Maps a screen width to a fixed ad size for three formats, and each method returns a new array
 * holding width then height. Each method walks ascending width bands and returns the size set for
 * that band's lower bound. Any width below the first band, including zero or a negative value,
 * gets the smallest size, and any width above the last bound gets the largest.
 */
package com.eltatro.diandeows;

/**
 * <pre>
 * SDK广告尺寸计算
 */
public class DiandeSizeCalculator {

	/**
	 * 插屏尺寸
	 */
	public static int[] getInterstitialSize(int screenWidth) {
		// Example: width 500 falls in the 420 to 599 band and gives {420, 350}, while any width of
		// 600 or more gives {600, 500}.
		int[] size = new int[2];
		if (screenWidth < 320 ) {
			size[0] = 320;
			size[1] = 266;
		} else if (screenWidth >= 320 && screenWidth < 420) {
			size[0] = 320;
			size[1] = 266;
		} else if (screenWidth >= 420 && screenWidth < 600) {
			size[0] = 420;
			size[1] = 350;
		} else if (screenWidth >= 600) {
			size[0] = 600;
			size[1] = 500;
		}
		return size;
	}

	/**
	 * 全屏尺寸
	 */
	public static int[] getFullScreenSize(int screenWidth, int screenHeight) {

		// Only the width picks the band; screenHeight is never read. Example: width 1000 falls in
		// the 768 to 1079 band and gives {768, 1280}.
		int[] size = new int[2];
		if (screenWidth < 240 ) {
			size[0] = 240;
			size[1] = 320;
		} else if (screenWidth >= 240 && screenWidth < 320) {
			size[0] = 240;
			size[1] = 320;
		} else if (screenWidth >= 320 && screenWidth < 480) {
			size[0] = 320;
			size[1] = 480;
		} else if (screenWidth >= 480 && screenWidth < 640) {
			size[0] = 480;
			size[1] = 800;
		} else if (screenWidth >= 640 && screenWidth < 720) {
			size[0] = 640;
			size[1] = 960;
		} else if (screenWidth >= 720 && screenWidth < 768) {
			size[0] = 720;
			size[1] = 1280;
		} else if (screenWidth >= 768 && screenWidth < 1080) {
			size[0] = 768;
			size[1] = 1280;
		} else if (screenWidth >= 1080 && screenWidth < 1536) {
			size[0] = 1080;
			size[1] = 1920;
		} else if (screenWidth >= 1536) {
			size[0] = 1536;
			size[1] = 2048;
		}
		return size;
	}

	/**
	 * 横幅尺寸
	 */
	public static int[] getBannerSize(int screenWidth) {
		// Heights do not grow steadily with width: widths 1080 to 1279 give height 160, but widths
		// 1280 to 1535 give only 90.
		int[] size = new int[2];
		if (screenWidth < 320) {
			size[0] = 320;
			size[1] = 50;
		} else if (screenWidth >= 320 && screenWidth < 360) {
			size[0] = 320;
			size[1] = 50;
		} else if (screenWidth >= 360 && screenWidth < 480) {
			size[0] = 360;
			size[1] = 50;
		} else if (screenWidth >= 480 && screenWidth < 640) {
			size[0] = 480;
			size[1] = 75;
		} else if (screenWidth >= 640 && screenWidth < 720) {
			size[0] = 640;
			size[1] = 100;
		} else if (screenWidth >= 720 && screenWidth < 768) {
			size[0] = 720;
			size[1] = 90;
		} else if (screenWidth >= 768 && screenWidth < 800) {
			size[0] = 768;
			size[1] = 90;
		} else if (screenWidth >= 800 && screenWidth < 1024) {
			size[0] = 800;
			size[1] = 90;
		} else if (screenWidth >= 1024 && screenWidth < 1080) {
			size[0] = 1024;
			size[1] = 90;
		} else if (screenWidth >= 1080 && screenWidth < 1280) {
			size[0] = 1080;
			size[1] = 160;
		} else if (screenWidth >= 1280 && screenWidth < 1536) {
			size[0] = 1280;
			size[1] = 90;
		} else if (screenWidth >= 1536 && screenWidth < 1920) {
			size[0] = 1536;
			size[1] = 180;
		} else if (screenWidth >= 1920) {
			size[0] = 1920;
			size[1] = 270;
		}
		return size;
	}
}
