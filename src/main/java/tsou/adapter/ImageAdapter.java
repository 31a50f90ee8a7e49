/*
 * Binds ImageListBean items to list rows whose layout is chosen by mTypeID. getCount decides how
 * many rows the data fills, and getView sends each row to one of five builders, some of which pack
 * two or three items into a row. Every builder reuses a recycled row through a holder stored in
 * the row's tag, and sizes its views from StaticConstant.sWidth only when the row is first
 * inflated. Image views carry a data index as their tag and this adapter as their click listener,
 * and onClick reads that tag back to open the item through Skip. mShowType, set by setShowType or
 * by getCount under ID_400, picks the image side in getView0.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * @Description: 以图片为主的界面适配器
 */

public class ImageAdapter extends TsouAdapter<ImageListBean>
        implements View.OnClickListener {

    /**
     * Selects the image layout in getView0: 0 keeps the left image, and any other value alternates
     * left and right by row position. It stays 0 until setShowType runs.
     */
    private int mShowType;

    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Counts rows, not items. ID_3 and the fallback pack three or two items per row and round
        // up, e.g. 7 items under ID_3 give 7/3 + 1 = 3 rows, and 5 items in the fallback give 2 +
        // 1 = 3 rows. An empty list gives 0 in every branch.
        int size = 0;
        if (!TypeConstant.ID_0.equals(mTypeID)) {
            if (TypeConstant.ID_400.equals(mTypeID)) {
                // Counting rows for ID_400 also switches getView0 to alternating images, so
                // mShowType is already 1 when the list reads the count before building rows.
                setShowType(1);
                size = mData.size();
            } else if (TypeConstant.ID_3.equals(mTypeID)) {
                size = mData.size() % 3 == 0 ? mData.size() / 3 : mData.size()
                        / 3 + 1;
            } else if (TypeConstant.ID_10.equals(mTypeID)) {
                size = mData.size();
            } else if (TypeConstant.ID_11.equals(mTypeID)) {
                size = mData.size();
            } else {
                size = mData.size() % 2 == 0 ? mData.size() / 2 : mData.size()
                        / 2 + 1;
            }
        } else {
            size = mData.size();
        }
        return size;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ImageAdapter setShowType(int showType) {
        mShowType = showType;
        return this;
    }

    @Override
    public boolean isNeedOnItemClick() {
        // True only for ID_0. The builders getView3, getView10, getView11 and getViewOther instead
        // register this adapter as click listener on their images.
        boolean ret = false;
        if (TypeConstant.ID_0.equals(mTypeID)) {
            ret = true;
        }
        return ret;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ID_0 and ID_400 share one builder and differ only through mShowType. Any type ID not
        // listed falls through to getViewOther, the two-per-row grid.
        if (TypeConstant.ID_0.equals(mTypeID) || TypeConstant.ID_400.equals(mTypeID)) {
            convertView = getView0(position, convertView, parent);
        } else if (TypeConstant.ID_3.equals(mTypeID)) {
            convertView = getView3(position, convertView, parent);
        } else if (TypeConstant.ID_10.equals(mTypeID)) {
            convertView = getView10(position, convertView, parent);
        } else if (TypeConstant.ID_11.equals(mTypeID)) {
            convertView = getView11(position, convertView, parent);
        } else {
            convertView = getViewOther(position, convertView, parent);
        }
        return convertView;
    }

    private View getView11(int position, View convertView, ViewGroup parent) {
        HolderView11 holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.image_list_item_11,
                    null);
            holder = new HolderView11();
            holder.ivLogo = (XImageView) convertView.findViewById(R.id.item_image);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_title);
            // The title width is set to half of sWidth once at inflate time. The params object is
            // changed in place, so recycled rows keep that width.
            ViewGroup.LayoutParams layoutParams = holder.tvTitle.getLayoutParams();
            layoutParams.width = StaticConstant.sWidth / 2;
            convertView.setTag(holder);
        } else {
            holder = (HolderView11) convertView.getTag();
        }
        // The tag carries the data index that onClick reads back. With one item per row, it equals
        // the position.
        holder.ivLogo.setTag(position);
        holder.ivLogo.setImageURL(getItem(position).getLogo(), true);
        holder.ivLogo.setOnClickListener(this);
        holder.tvTitle.setText(getItem(position).getTitle());

        return convertView;
    }

    private View getView10(int position, View convertView, ViewGroup parent) {
        HolderView10 holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.image_list_item_10,
                    null);
            holder = new HolderView10();
            holder.ivLogo = (XImageView) convertView.findViewById(R.id.item_image);
            // The image takes 95% of sWidth as width and half that as height, e.g. sWidth 720
            // gives 684 by 342.
            ViewGroup.LayoutParams layoutParams = holder.ivLogo
                    .getLayoutParams();
            layoutParams.width = (int) (StaticConstant.sWidth * 0.95);
            layoutParams.height = layoutParams.width / 2;
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            holder = (HolderView10) convertView.getTag();
        }

        holder.ivLogo.setTag(position);
        holder.ivLogo.setImageURL(getItem(position).getLogo());
        holder.ivLogo.setOnClickListener(this);
        holder.tvTitle.setText(getItem(position).getTitle());
        return convertView;
    }

    private View getViewOther(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = View.inflate(mContext, R.layout.image_list_item, null);
            holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            holder.imageViewList1 = (XImageView) convertView
                    .findViewById(R.id.imageViewList1);

            // Both image cells share one params object. Width is (sWidth - 40) / 2 - 10 and height
            // is (sWidth - 40) / 8 * 3, in integer division, e.g. sWidth 720 gives 330 wide and 85
            // * 3 = 255 high.
            ViewGroup.LayoutParams layoutParams1 = holder.imageViewList.getLayoutParams();
            layoutParams1.width = (StaticConstant.sWidth - 40) / 2 - 10;
            layoutParams1.height = (StaticConstant.sWidth - 40) / 8 * 3;
            holder.imageViewList.setLayoutParams(layoutParams1);
            holder.imageViewList1.setLayoutParams(layoutParams1);

            holder.textViewList = (TextView) convertView
                    .findViewById(R.id.textViewList);
            holder.textViewList1 = (TextView) convertView
                    .findViewById(R.id.textViewList1);
            // Titles are shown only under ID_2. This is set once when the row is inflated and kept
            // on reuse.
            if (mTypeID.equals(TypeConstant.ID_2)) {
                holder.textViewList.setVisibility(View.VISIBLE);
                holder.textViewList1.setVisibility(View.VISIBLE);
            } else {
                holder.textViewList.setVisibility(View.GONE);
                holder.textViewList1.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams2 = holder.textViewList.getLayoutParams();
            layoutParams2.width = (StaticConstant.sWidth - 40) / 2 - 10;
            holder.textViewList.setLayoutParams(layoutParams2);
            holder.textViewList1.setLayoutParams(layoutParams2);

            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.price1 = (TextView) convertView.findViewById(R.id.price1);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // Row position maps to data indices count and count + 1, e.g. row 2 shows items 4 and 5.
        int count = position * 2;
        // The cell's container is made visible first because a recycled row may have had it
        // hidden. If mData.get(count) throws, the catch hides the container again as INVISIBLE, so
        // it keeps its space in the row.
        try {
            ((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
            holder.textViewList.setText(mData.get(count).getTitle());
            String image_url = mData.get(count).getLogo();
            String Price = mData.get(count).getPrice2();
            // A null price hides the price view. The exact text 0.0 shows a fixed no-price label,
            // and any other value is shown after a currency sign.
            if (Price != null && !Price.equals(null)) {
                holder.price.setVisibility(View.VISIBLE);
                if ("0.0".equals(Price)) {
                    holder.price.setText("暂无报价");
                } else {
                    holder.price.setText("￥" + Price);
                }
            } else {
                holder.price.setVisibility(View.GONE);
            }
            holder.imageViewList.setImageURL(image_url);
            holder.imageViewList.setTag(count);
            holder.imageViewList.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception e2) {

            }

        }

        // The right cell is missing on the last row of an odd-sized list, e.g. with 5 items row 2
        // reaches index 5, get throws, and the catch leaves an empty slot of the same width.
        try {
            ((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
            holder.textViewList1.setText(mData.get(count + 1).getTitle());
            String Price = mData.get(count + 1).getPrice2();
            if (Price != null && !Price.equals(null)) {
                holder.price1.setVisibility(View.VISIBLE);
                if ("0.0".equals(Price)) {
                    holder.price1.setText("暂无报价");
                } else {
                    holder.price1.setText("￥" + Price);
                }

            } else {
                holder.price1.setVisibility(View.GONE);
            }
            String image_url1 = mData.get(count + 1).getLogo();
            holder.imageViewList1.setImageURL(image_url1);
            // The tag is count + 1, the right item's own data index.
            holder.imageViewList1.setTag(Integer.valueOf(count) + 1);
            holder.imageViewList1.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception e2) {

            }
        }
        return convertView;
    }

    private View getView3(int position, View convertView, ViewGroup parent) {
        HolderView3 holder;
        if (convertView == null) {
            holder = new HolderView3();
            convertView = View.inflate(mContext,
                    R.layout.image_company_list_item, null);
            holder.imageViewList = (XImageView) convertView
                    .findViewById(R.id.imageViewList);
            holder.imageViewList1 = (XImageView) convertView
                    .findViewById(R.id.imageViewList1);
            holder.imageViewList2 = (XImageView) convertView
                    .findViewById(R.id.imageViewList2);
            ViewGroup.LayoutParams layoutParams = holder.imageViewList
                    .getLayoutParams();
            // Each of the three images is a square of sWidth / 3, e.g. 240 for 720.
            layoutParams.width = StaticConstant.sWidth / 3;
            layoutParams.height = StaticConstant.sWidth / 3;
            holder.imageViewList.setLayoutParams(layoutParams);
            holder.imageViewList1.setLayoutParams(layoutParams);
            holder.imageViewList2.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (HolderView3) convertView.getTag();
        }
        // Row position maps to indices count, count + 1 and count + 2. The first get is outside
        // any try and relies on getCount's round-up, so every row has at least its first item.
        int count = position * 3;
        String image_url = mData.get(count).getLogo();
        holder.imageViewList.setVisibility(View.VISIBLE);
        holder.imageViewList.setImageURL(image_url);
        holder.imageViewList.setTag(count);
        holder.imageViewList.setOnClickListener(this);

        // The second and third cells fall back to INVISIBLE when their index runs past the list,
        // e.g. with 7 items row 2 shows only index 6 and leaves two empty squares. They are set
        // VISIBLE again on each bind, so a reused row shows them again.
        try {
            String image_url1 = mData.get(count + 1).getLogo();
            holder.imageViewList1.setVisibility(View.VISIBLE);
            holder.imageViewList1.setImageURL(image_url1);
            holder.imageViewList1.setTag(Integer.valueOf(count) + 1);
            holder.imageViewList1.setOnClickListener(this);
        } catch (Exception e) {
            holder.imageViewList1.setVisibility(View.INVISIBLE);
        }

        try {
            String image_url2 = mData.get(count + 2).getLogo();
            holder.imageViewList2.setVisibility(View.VISIBLE);
            holder.imageViewList2.setImageURL(image_url2);
            holder.imageViewList2.setTag(Integer.valueOf(count) + 2);
            holder.imageViewList2.setOnClickListener(this);
        } catch (Exception e) {
            holder.imageViewList2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private View getView0(int position, View convertView, ViewGroup parent) {
        HolderView1 holder;
        if (convertView == null) {
            holder = new HolderView1();
            convertView = View.inflate(mContext, R.layout.image_list_item_0, null);
            holder.leftImageView = (XImageView) convertView.findViewById(R.id.item_image);
            holder.rightImageView = (XImageView) convertView.findViewById(R.id.item_image2);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.decribe = (TextView) convertView.findViewById(R.id.item_describe);
            ViewGroup.LayoutParams params = holder.leftImageView.getLayoutParams();
            // Both image heights are sWidth * 3 / 4 / 4 in float math, then truncated, e.g. 720
            // gives 2160 / 4 / 4 = 135.
            params.height = (int) (StaticConstant.sWidth * 3 / 4f / 4f);
            holder.leftImageView.invalidate();
            params = holder.rightImageView.getLayoutParams();
            params.height = (int) (StaticConstant.sWidth * 3 / 4f / 4f);
            holder.rightImageView.invalidate();
            convertView.setTag(holder);
        } else {
            holder = (HolderView1) convertView.getTag();
        }
        // One item per row, so the position is the data index.
        ImageListBean bean = mData.get(position);
        holder.title.setText(bean.getTitle());
        holder.decribe.setText(bean.getDes());

        // With mShowType 0 the image stays on the left. Otherwise even positions use the left
        // image and odd ones the right, e.g. positions 0, 1 and 2 go left, right, left.
        if (mShowType == 0) {
            holder.leftImageView.setVisibility(View.VISIBLE);
            holder.rightImageView.setVisibility(View.GONE);
            holder.leftImageView.setImageURL(bean.getLogo());
        } else {
            // Both images are reset to the default drawable before the new URL is set, so a
            // recycled row starts from the default picture in whichever view is shown.
            holder.leftImageView.setImageResource(R.drawable.acquiescein);
            holder.rightImageView.setImageResource(R.drawable.acquiescein);
            if (position % 2 == 0) {
                holder.leftImageView.setVisibility(View.VISIBLE);
                holder.rightImageView.setVisibility(View.GONE);
                holder.leftImageView.setImageURL(bean.getLogo());
            } else {
                holder.rightImageView.setVisibility(View.VISIBLE);
                holder.leftImageView.setVisibility(View.GONE);
                holder.rightImageView.setImageURL(bean.getLogo());
            }
        }

        return convertView;
    }

    /**
     * Holders cache the found child views in the row's tag so reuse skips findViewById. Each
     * builder casts the tag to its own holder type, so a recycled row must come from the same
     * builder.
     */
    class HolderView11 {
        XImageView ivLogo;
        TextView tvTitle;
    }

    class HolderView10 {
        XImageView ivLogo;
        TextView tvTitle;
    }

    class HolderView {
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public TextView textViewList;
        public TextView textViewList1;
        public TextView price;
        public TextView price1;
    }

    class HolderView1 {
        XImageView leftImageView;
        XImageView rightImageView;
        TextView title;
        TextView decribe;
    }

    class HolderView3 {
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public XImageView imageViewList2;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer data index set by the builders, not the row position. Under
        // getViewOther and getView3 it points at the clicked cell's item, e.g. the right cell of
        // row 2 gives 5.
        int position = (Integer) v.getTag();
        ImageListBean bean = mData.get(position);
        // Opens the content screen for the chosen item, passing the adapter's mType and mTypeID
        // along.
        new Skip(mContext).skipToContentActivity(mType, mTypeID, bean);
    }
}
