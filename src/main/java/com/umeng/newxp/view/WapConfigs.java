/*
 * Holds chainable display options and passes them between components through a Parcel, writing the
 * four flags as one boolean array and then the orientation int.
 */
package com.umeng.newxp.view;

import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配置属性
 *
 */
class WapConfigs implements Parcelable {
	
	public boolean isShowActionBar = false;
	
	public boolean isShowAnimation = false;
	
	public boolean allowScrolling = false;
	
    public boolean isDialogStyle = false;
	
	/**
	 * Defaults to unspecified, which leaves the screen orientation to the system.
	 */
	public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	
    public static final Creator<WapConfigs> CREATOR = new Creator<WapConfigs>() {

		@Override
		public WapConfigs createFromParcel(Parcel source) {
			return new WapConfigs(source);
		}

		@Override
		public WapConfigs[] newArray(int size) {
			return new WapConfigs[size];
		}
    };
    
	public WapConfigs() {
		
	}
	
	public WapConfigs(Parcel src) {
		// Length and index order must match writeToParcel exactly, or flags would be read into the
		// wrong fields.
		boolean[] booleans = new boolean[4];
		src.readBooleanArray(booleans);
		isShowActionBar = booleans[0];
		isShowAnimation = booleans[1];
		allowScrolling = booleans[2];
		isDialogStyle = booleans[3];
		orientation = src.readInt();
	}
	
	/**
	 * Each setter returns this so calls chain, e.g. new
	 * WapConfigs().setShowActionBar(true).setOrientation(o).
	 */
	public WapConfigs setShowActionBar(boolean isShowActionBar) {
		this.isShowActionBar = isShowActionBar;
		return this;
	}
	
	public WapConfigs setShowAnimation(boolean isShowAnimation) {
		this.isShowAnimation = isShowAnimation;
		return this;
	}
	
	public WapConfigs setAllowScrolling(boolean allowScrolling) {
		this.allowScrolling = allowScrolling;
		return this;
	}
	
	public WapConfigs setDialogStyle(boolean isDialogStyle) {
		this.isDialogStyle = isDialogStyle;
		return this;
	}
	
	public WapConfigs setOrientation(int orientation) {
		this.orientation = orientation;
		return this;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		boolean[] booleans = new boolean[] {
				isShowActionBar, isShowAnimation, allowScrolling, isDialogStyle };
		// Written before orientation because the Parcel constructor reads the array first and then
		// the int.
		dest.writeBooleanArray(booleans);
		dest.writeInt(orientation);
	}

}
