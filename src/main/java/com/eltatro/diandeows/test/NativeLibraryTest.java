/*
 * Android test case that loads the ows-jni native library before each test; the empty test passes
 * whenever that loading succeeds.
 */
package com.eltatro.diandeows.test;

import android.test.AndroidTestCase;

public class NativeLibraryTest extends AndroidTestCase {
	protected static final String TAG = "TestClass.Junit";

	@Override
	protected void setUp() throws Exception {
		System.loadLibrary("ows-jni");
		super.setUp();
	}

	// ===========================================================
	// Test methods
	// ===========================================================

	public void test() {
	}

}
