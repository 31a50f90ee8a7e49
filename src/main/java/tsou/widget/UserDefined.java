/*
 * A padded tile holding a full-size image view and a text label pinned to its bottom-left corner,
 * both inside a FrameLayout and both given fixed ids. Its addView ignores any child whose id
 * already belongs to a view in the tile, so the built-in image and label are not duplicated.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.lib.R;

public class UserDefined extends RelativeLayout {
	public UserDefined(Context context) {
		this(context, null);
	}

	public UserDefined(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserDefined(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		FrameLayout frame = new FrameLayout(getContext());
		XImageView iv = new XImageView(getContext());
		iv.setId(R.id.user_defined_iv);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		frame.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		TextView tv = new TextView(getContext());
		tv.setId(R.id.user_defined_tv);
		tv.setGravity(Gravity.CENTER);
		try {
			// If the background fails to load, the error is printed and the label simply has no
			// background.
			tv.setBackgroundResource(R.drawable.user_defined_text_bg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.BOTTOM;
		// The label sits 5 pixels in from the frame edges.
		params.setMargins(5, 5, 5, 5);
		frame.addView(tv, params);

		int padding = 3;
		try {
			// The padding falls back to 3 pixels if the dimension cannot be read.
			padding = (int) getContext().getResources().getDimension(R.dimen.metro_padding);
		} catch (Exception e) {
		}
		setPadding(padding, padding, padding, padding);
		addView(frame, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child != null) {
			// findViewById searches this view and all its descendants, so a second child with the
			// label's id is dropped because init already added one.
			View v = findViewById(child.getId());
			if (v != null) {
				return;
			}
		}
		super.addView(child, index, params);
	}
}
