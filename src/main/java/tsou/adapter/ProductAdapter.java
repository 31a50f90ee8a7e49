/*
 * Extends the library ProductAdapter to show ImageListBean products in three layouts picked by
 * mTypeID. ID_2 shows one image, title and price per row, ID_1 one logo, title and price per row,
 * and every other type a two-per-row grid. getCount and getView use the same mode test, so the row
 * count matches how many items each row consumes. Rows are reused through holders in the row's
 * tag, and onClick turns the clicked view's stored position back into a data index before opening
 * the item through Skip.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class ProductAdapter extends tsou.lib.adapter.ProductAdapter {

    public ProductAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // ID_2 and ID_1 show one item per row. The grid needs half as many rows, rounded up, e.g.
        // 5 items give 3 rows, and the last row holds only item 4.
        int size = 0;
        if (TypeConstant.ID_2.equals(mTypeID)) {
            size = mData.size();
        } else if (TypeConstant.ID_1.equals(mTypeID)) {
            size = mData.size();
        } else {
            size = mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1;
        }
        return size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView;
        // Must mirror getCount, because the grid builder expects positions that count pairs of
        // items.
        if (TypeConstant.ID_2.equals(mTypeID)) {
            retView = getView2(position, convertView, parent);
        } else if (TypeConstant.ID_1.equals(mTypeID)) {
            retView = getView1(position, convertView, parent);
        } else {
            retView = getView0(position, convertView, parent);
        }

        return retView;
    }

    private View getView0(int position, View convertView, ViewGroup parent) {
        HolderView0 holder;
        if (convertView == null) {
            holder = new HolderView0();
            convertView = View.inflate(mContext, R.layout.pro_0_item, null);
            holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            ViewGroup.LayoutParams lp1 = holder.imageViewList.getLayoutParams();
            // Both grid images get height sWidth * 3 / 8 in integer math, e.g. 720 * 3 / 8 = 270.
            // Width is left as inflated.
            lp1.height = StaticConstant.sWidth * 3 / 8;

            holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
            ViewGroup.LayoutParams lp2 = holder.imageViewList1.getLayoutParams();
            lp2.height = StaticConstant.sWidth * 3 / 8;

            holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
            holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);

            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.price1 = (TextView) convertView.findViewById(R.id.price1);
            convertView.setTag(holder);
        } else {
            holder = (HolderView0) convertView.getTag();
        }

        int count = position * 2;
        // Both cell containers are made visible before binding, because a recycled row may have
        // hidden one for a missing item.
        try {
            ((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
            ((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);

        } catch (Exception e) {
        }

        // The left cell binds index count. If that get throws, only its own container is hidden as
        // INVISIBLE.
        try {
            holder.textViewList.setText(mData.get(count).getTitle());
            String image_url = mData.get(count).getLogo();
            String Price = mData.get(count).getPrice2();

            // A null price hides the price view. The text 0.0 shows a fixed no-price label, and
            // other values appear after a currency sign.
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
            holder.imageViewList.setImageURL(image_url, false);
            holder.imageViewList.setTag(count);
            holder.imageViewList.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception e1) {

            }
        }

        // The right cell binds count + 1 and is hidden when that index is past the end, as on the
        // last row of an odd-sized list.
        try {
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
            holder.imageViewList1.setImageURL(image_url1, false);
            holder.imageViewList1.setTag(Integer.valueOf(count) + 1);
            holder.imageViewList1.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception e1) {

            }
        }

        if (TypeConstant.ID_1.equals(mTypeID) && TypeConstant.IMAGE.equals(mType)) {
            holder.textViewList1.setVisibility(View.GONE);
            holder.textViewList.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getView1(int position, View convertView, ViewGroup parent) {
        HolderView1 holder;
        if (convertView == null) {
            holder = new HolderView1();
            convertView = View.inflate(mContext, R.layout.product_item, null);
            holder.proLogo = (XImageView) convertView.findViewById(R.id.proLogo);
            holder.proTitle = (TextView) convertView.findViewById(R.id.proTitle);
            holder.proPrice = (TextView) convertView.findViewById(R.id.proPrice);
            convertView.setTag(holder);
        } else {
            holder = (HolderView1) convertView.getTag();
        }

        // The position goes into a tag keyed by R.id.proLogo because the plain tag already holds
        // the holder. onClick reads this key in ID_1 mode.
        convertView.setTag(R.id.proLogo, position);

        ImageListBean bean = mData.get(position);
        holder.proLogo.setImageURL(bean.getLogo(), true);
        holder.proTitle.setText(bean.getTitle());

        // The price text is getPrice2 behind a currency sign and colon, shown as returned.
        holder.proPrice.setText("￥:" + bean.getPrice2());
        return convertView;
    }

    @Override
    public View getView2(int position, View convertView, ViewGroup parent) {
        HolderView2 holder;
        if (convertView == null) {
            holder = new HolderView2();
            convertView = View.inflate(mContext, R.layout.pro_2_item, null);
            holder.proLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
            // When the logo has margin params, its width is stretched to sWidth minus both side
            // margins and its height scaled to keep the layout file's aspect ratio. For example,
            // 300x150 with 10-pixel margins and sWidth 720 becomes 700x350. Other params types are
            // left as inflated.
            if (holder.proLogo.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.proLogo.getLayoutParams();
                float ratio = layoutParams.height * 1f / layoutParams.width;
                layoutParams.width = StaticConstant.sWidth - layoutParams.leftMargin - layoutParams.rightMargin;
                layoutParams.height = (int) (layoutParams.width * ratio);
            }

            holder.proTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.proPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);

        } else {
            holder = (HolderView2) convertView.getTag();
        }

        // Stores the position under the same key as getView1.
        convertView.setTag(R.id.proLogo, position);
        ImageListBean bean = mData.get(position);
        holder.proLogo.setImageURL(bean.getLogo());
        holder.proTitle.setText(bean.getTitle());
        // The price is shown exactly as getPrice2 returns it, without a currency sign.
        holder.proPrice.setText(bean.getPrice2());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // ID_1 rows keep the position under the R.id.proLogo key because their plain tag is the
        // holder. The grid's image cells carry the data index as their plain tag.
        int position;
        if (TypeConstant.ID_1.equals(mTypeID)) {
            position = (Integer) v.getTag(R.id.proLogo);
        } else {
            position = (Integer) v.getTag();
        }


        ImageListBean bean = mData.get(position);
        new Skip(mContext).skipToContentActivity(mType, mTypeID, bean);
    }

    /**
     * Holds the grid row's views. Each builder casts the row tag to its own holder class, so a
     * recycled row must come from the builder of the same mode.
     */
    class HolderView0 {
        public LinearLayout llFather;
        public LinearLayout llFather1;
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public TextView textViewList;
        public TextView textViewList1;
        public TextView price;
        public TextView price1;
    }

    class HolderView1 {
        public XImageView proLogo;
        public ImageView proArrow;
        public TextView proTitle;
        public TextView proPrice;
    }

    class HolderView2 {
        public XImageView proLogo;
        public TextView proTitle;
        public TextView proPrice;
    }

}
