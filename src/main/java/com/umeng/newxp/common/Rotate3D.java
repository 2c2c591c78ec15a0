package com.umeng.newxp.common;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Half of a 3D turn about the X axis (rotateX) or the Y axis around (centerX, centerY). The in
 * half comes forward from depth as it turns, the out half moves back into depth.
 */
public class Rotate3D extends Animation {
	private static final float DEPTH = 300.0f;
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final boolean mIsIn;
	private final boolean mRotateX;
	private Camera mCamera;

	public Rotate3D(float fromDegrees, float toDegrees, float centerX, float centerY, boolean isIn, boolean rotateX) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mIsIn = isIn;
		mRotateX = rotateX;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Created here, so applyTransformation relies on initialize having run first.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear in interpolatedTime. Example: 0 to 90 degrees at time 0.5 gives 45.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore leave the camera unchanged from one frame to the next.
		mCamera.save();
		// In: depth goes from 300 to 0; out: from 0 to 300. A larger z places the view farther
		// away, so it looks smaller.
		mCamera.translate(0.0f, 0.0f, DEPTH * (mIsIn ? 1.0f - interpolatedTime : interpolatedTime));
		if (mRotateX) {
			mCamera.rotateX(degrees);
		} else {
			mCamera.rotateY(degrees);
		}
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Moves the pivot to the origin before the turn and back after it, so the view turns about
		// (centerX, centerY) and not about its top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
