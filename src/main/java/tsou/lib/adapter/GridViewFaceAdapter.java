/*
 * Grid of 106 face images from a fixed static table. Position p shows table entry p and reports
 * that drawable's resource ID as its item ID. Its view is tagged with a code string built from p +
 * 1, so both the ID and the text can be read from a clicked cell.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import tsou.lib.R;

/**
 * 表情格子适配器：getItemId返回表情图片的资源ID，视图的tag为表情文字（如[f001]）
 */
public class GridViewFaceAdapter extends BaseAdapter {

	private Context mContext;

	// 表情图片
	private static int[] mImageIds = new int[] {
			R.drawable.f001, R.drawable.f002, R.drawable.f003, R.drawable.f004, R.drawable.f005, R.drawable.f006,
			R.drawable.f007, R.drawable.f008, R.drawable.f009, R.drawable.f010, R.drawable.f011, R.drawable.f012,
			R.drawable.f013, R.drawable.f014, R.drawable.f015, R.drawable.f016, R.drawable.f017, R.drawable.f018,
			R.drawable.f019, R.drawable.f020, R.drawable.f021, R.drawable.f022, R.drawable.f023, R.drawable.f024,
			R.drawable.f025, R.drawable.f026, R.drawable.f027, R.drawable.f028, R.drawable.f029, R.drawable.f030,
			R.drawable.f031, R.drawable.f032, R.drawable.f033, R.drawable.f034, R.drawable.f035, R.drawable.f036,
			R.drawable.f037, R.drawable.f038, R.drawable.f039, R.drawable.f040, R.drawable.f041, R.drawable.f042,
			R.drawable.f043, R.drawable.f044, R.drawable.f045, R.drawable.f046, R.drawable.f047, R.drawable.f048,
			R.drawable.f049, R.drawable.f050, R.drawable.f051, R.drawable.f052, R.drawable.f053, R.drawable.f054,
			R.drawable.f055, R.drawable.f056, R.drawable.f057, R.drawable.f058, R.drawable.f059, R.drawable.f060,
			R.drawable.f061, R.drawable.f062, R.drawable.f063, R.drawable.f064, R.drawable.f065, R.drawable.f066,
			R.drawable.f067, R.drawable.f068, R.drawable.f069, R.drawable.f070, R.drawable.f071, R.drawable.f072,
			R.drawable.f073, R.drawable.f074, R.drawable.f075, R.drawable.f076, R.drawable.f077, R.drawable.f078,
			R.drawable.f079, R.drawable.f080, R.drawable.f081, R.drawable.f082, R.drawable.f083, R.drawable.f084,
			R.drawable.f085, R.drawable.f086, R.drawable.f087, R.drawable.f088, R.drawable.f089, R.drawable.f090,
			R.drawable.f091, R.drawable.f092, R.drawable.f093, R.drawable.f094, R.drawable.f095, R.drawable.f096,
			R.drawable.f097, R.drawable.f098, R.drawable.f099, R.drawable.f100, R.drawable.f101, R.drawable.f102,
			R.drawable.f103, R.drawable.f104, R.drawable.f105, R.drawable.f106 };

	public GridViewFaceAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the drawable.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The item ID is the drawable resource ID, not the position, so a listener's id argument
		// can be passed straight to setImageResource.
		return mImageIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// Cell size is 40 density-independent pixels converted to pixels and truncated: at
			// density 1.5 that is 60.
			int size = (int) (mContext.getResources().getDisplayMetrics().density * 40);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setImageResource(mImageIds[position]);
		// %03d pads to three digits: position 9 gives "[f010]" and position 105 gives "[f106]".
		imageView.setTag(String.format("[f%03d]", position + 1));
		return imageView;
	}
}
