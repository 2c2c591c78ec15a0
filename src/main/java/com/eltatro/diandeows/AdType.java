/*
 * Ad formats, each with a fixed integer value (3, 4 and 5) that getValue returns.
 */
package com.eltatro.diandeows;

public enum AdType {

	BANNER(3), INSERTSCREEN(4), FULLSCREEN(5);

	private final int value;

	private AdType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
