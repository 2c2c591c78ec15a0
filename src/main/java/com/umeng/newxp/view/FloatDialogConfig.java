package com.umeng.newxp.view;

/**
 * Settings of a float dialog. When delay is on, the dialog is shown only once its content is
 * ready: the image has bound, or the web page has loaded to getDelayProgress() percent.
 * Setters return this so they can be chained.
 */
public class FloatDialogConfig {
	private boolean delay = false;
	/**
	 * The default of 100 makes a delayed web dialog wait for the page to load fully.
	 */
	private int delayProgress = 100;

	public boolean isDelay() {
		return delay;
	}

	public FloatDialogConfig setDelay(boolean delay) {
		this.delay = delay;
		return this;
	}

	/** Page load progress (0-100) at which a delayed web dialog is shown. */
	public int getDelayProgress() {
		return delayProgress;
	}

	public FloatDialogConfig setDelayProgress(int delayProgress) {
		// The value is not clamped to 0-100; it is stored as given.
		this.delayProgress = delayProgress;
		return this;
	}
}
