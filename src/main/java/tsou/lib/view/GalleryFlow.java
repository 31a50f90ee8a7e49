/*
 * Gallery that tilts its side items and pushes them back. The constructor switches on static
 * transformations, so Gallery calls getChildStaticTransformation for each child. That method turns
 * the child's distance from the cached centre into a Y-axis angle, and transformImageBitmap
 * applies the angle with a Camera.
 */
package tsou.lib.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 3D画廊：两侧的项目绕Y轴旋转并缩小
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery
{
	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 60; // 最大旋转角度
	private int mMaxZoom = -120; // 最大缩放
	private int mCoveflowCenter;

	public GalleryFlow(Context context)
	{
		super(context);
		setStaticTransformationsEnabled(true);
	}

	private int getCenterOfCoverflow()
	{
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private static int getCenterOfView(View view)
	{
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t)
	{
		int childCenter = getCenterOfView(child);
		int childWidth = child.getWidth();
		int rotationAngle = 0;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter != mCoveflowCenter && childWidth != 0)
		{
			// The angle grows with the offset measured in child widths. A centre of 240 and a
			// child centred at 140 with width 200 give (100 / 200) × 60 = 30 degrees. Offsets
			// beyond one width are clamped to ±60.
			rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle)
			{
				rotationAngle = rotationAngle < 0 ? -mMaxRotationAngle : mMaxRotationAngle;
			}
		}
		transformImageBitmap(child, t, rotationAngle);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void transformImageBitmap(View child, Transformation t, int rotationAngle)
	{
		mCamera.save();
		Matrix imageMatrix = t.getMatrix();
		int imageHeight = child.getLayoutParams().height;
		int imageWidth = child.getLayoutParams().width;
		int rotation = Math.abs(rotationAngle);

		// Depth is 100, plus -120 + 1.5 × |angle| while the angle is below the maximum. So 0
		// degrees gives -20, 30 degrees gives 25, and a clamped 60 degrees stays at 100.
		mCamera.translate(0.0f, 0.0f, 100.0f);
		// 越靠两边越远
		if (rotation < mMaxRotationAngle)
		{
			float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		}
		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// Shifting by half the layout size before and after the camera matrix makes the rotation
		// pivot on the child's centre.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		// Restoring undoes this child's translate and rotate, so the shared camera returns to its
		// saved state before the next child.
		mCamera.restore();
	}
}
