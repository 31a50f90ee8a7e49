/*
 * Binds ImageListBean items to list rows whose layout depends on the inherited mTypeID. The row
 * can be a detailed one-item row, a title/logo/description row, a three-image grid row, a
 * tall-image row, or a two-column image/title/price grid row. getCount and getView branch on the
 * same type ids, so a grid type reports rows rounded up and each row reads items from position*k
 * onward. Taps on tagged rows or images reach onClick, which turns the stored Integer tag back
 * into an mData index and opens the content screen through Skip with mType and mTypeID.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 *CompanyAdapter.java
 * 公司简介Adapter
 */
public class CompanyAdapter extends TsouAdapter<ImageListBean> implements View.OnClickListener {

    public CompanyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Row count per type. The one-item layouts return mData.size(). ID_3 packs three items per
        // row and rounds up, so 7 items give 7/3+1 = 3 rows. Any other type packs two per row, so
        // 7 items give 7/2+1 = 4 rows. This must stay in step with the dispatch in getView.
        return HelpClass.isEqual(mTypeID, TypeConstant.ID_1000, TypeConstant.ID_1, TypeConstant.ID_10) ? mData
                .size()
                : HelpClass.isEqual(mTypeID, TypeConstant.ID_2) ? mData.size() : TypeConstant.ID_400.equals(mTypeID) ? mData
                        .size()
                        : TypeConstant.ID_3.equals(mTypeID) ? mData.size() % 3 == 0 ? mData.size() / 3 : mData.size()
                                / 3 + 1
                                : TypeConstant.ID_5.equals(mTypeID) ?
                                mData.size() : mData.size() % 2 == 0 ? mData.size() / 2 : mData.size()
                                / 2 + 1;
    }

    @Override
    public boolean isNeedOnItemClick() {
        // True for ID_1000, ID_1, ID_10, ID_2, ID_400 and ID_5. False for ID_3 and for any
        // unlisted type, whose grid rows attach click listeners to each image instead.
        return HelpClass.isEqual(mTypeID, TypeConstant.ID_1000, TypeConstant.ID_1, TypeConstant.ID_10) ? true
                : HelpClass.isEqual(mTypeID, TypeConstant.ID_2) ? true : TypeConstant.ID_400.equals(mTypeID) ? true
                        : TypeConstant.ID_5.equals(mTypeID) ? true : TypeConstant.ID_3.equals(mTypeID) ? false : false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Follows the same branching as getCount: ID_1000, ID_1, ID_10 and ID_400 share the
        // detailed layout, and any type not named here falls to the two-column grid.
        return HelpClass.isEqual(mTypeID, TypeConstant.ID_1000, TypeConstant.ID_1, TypeConstant.ID_10, TypeConstant.ID_400) ? getView1000(position,
                convertView, parent)
                : TypeConstant.ID_2.equals(mTypeID) ? getView2(position, convertView, parent)
                : TypeConstant.ID_3.equals(mTypeID) ? getView3(position, convertView, parent)
                : HelpClass.isEqual(mTypeID, TypeConstant.ID_5) ?
                getView5(position, convertView, parent) : getViewOther(position, convertView,
                parent);
    }

    private View getView2(int position, View convertView, ViewGroup parent) {
        HolderView2 holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.company_2_layout, null);
            holder = new HolderView2();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.ivLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
            holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
            // The holder is stored under the R.id.ivLogo key so that the plain tag slot stays free
            // for the row position set below, which onClick reads back as an Integer.
            convertView.setTag(R.id.ivLogo, holder);
        } else {
            holder = (HolderView2) convertView.getTag(R.id.ivLogo);
        }
        ImageListBean bean = getItem(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.ivLogo.setImageURL(bean.getLogo());
        holder.tvDes.setText(bean.getDes());
        // Set again on every bind, because a recycled row still carries the position of the item
        // it showed last.
        convertView.setTag(position);
        convertView.setOnClickListener(this);
        return convertView;
    }

    /**
     * Two-column grid row: row position p shows items 2p and 2p+1. A missing right-hand item, as
     * on the last row of an odd-length list, is hidden with INVISIBLE so the left column keeps its
     * place.
     */
    private View getViewOther(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = View.inflate(mContext, R.layout.image_list_item, null);
            holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
            ViewGroup.LayoutParams lp1 = holder.imageViewList.getLayoutParams();
            // Both images share one LayoutParams object sized from the screen width. With sWidth
            // 720 the width is (720-40)/2-10 = 330 and the height is (680/8)*3 = 255, with integer
            // division truncating at each step.
            lp1.width = (StaticConstant.sWidth - 40) / 2 - 10;
            lp1.height = (StaticConstant.sWidth - 40) / 8 * 3;
            holder.imageViewList.setLayoutParams(lp1);
            holder.imageViewList1.setLayoutParams(lp1);

            holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
            holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
            ViewGroup.LayoutParams lp = holder.textViewList.getLayoutParams();
            // Titles get the same width as the image columns, so each title lines up under its
            // picture.
            lp.width = (StaticConstant.sWidth - 40) / 2 - 10;
            holder.textViewList.setLayoutParams(lp);
            holder.textViewList1.setLayoutParams(lp);

            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.price1 = (TextView) convertView.findViewById(R.id.price1);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        int count = position * 2;
        String image_url;
        // A recycled row may carry a column hidden by an earlier bind, so both column containers
        // are made visible again before filling. Any exception here is ignored.
        try {
            ((View) holder.textViewList.getParent()).setVisibility(android.view.View.VISIBLE);
            ((View) holder.textViewList1.getParent()).setVisibility(android.view.View.VISIBLE);
        } catch (Exception e2) {
        }
        // mData.get(count) throws when the index is past the end. The catch below then hides only
        // the left column instead of failing the whole row.
        try {
            holder.textViewList.setText(mData.get(count).getTitle());
            image_url = mData.get(count).getLogo();
            String Price = mData.get(count).getPrice2();
            // A null price hides the price label. The string "0.0" shows the no-quote text instead
            // of an amount, and any other value is shown after a yuan sign.
            if (Price != null && !Price.equals(null)) { // 判断实体Price中是否包含价格
                holder.price.setVisibility(android.view.View.VISIBLE);
                if ("0.0".equals(Price)) {
                    holder.price.setText("暂无报价");
                } else {
                    holder.price.setText("￥" + Price);
                }

            } else {
                holder.price.setVisibility(android.view.View.GONE);
            }
            holder.imageViewList.setImageURL(image_url);
            // The tag holds the absolute mData index 2p, not the row position, because onClick
            // indexes mData directly with it.
            holder.imageViewList.setTag(count);
            holder.imageViewList.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder.textViewList.getParent()).setVisibility(android.view.View.INVISIBLE);
            } catch (Exception e2) {
            }
        }
        // Right column, index 2p+1. With 5 items, row 2 asks for index 5, lands in the catch and
        // leaves only the left item visible.
        try {
            holder.textViewList1.setText(mData.get(count + 1).getTitle());
            String Price1 = mData.get(count + 1).getPrice2();
            if (Price1 != null && !Price1.equals(null)) { // 判断实体Price1中是否包含价格
                holder.price1.setVisibility(android.view.View.VISIBLE);

                if ("0.0".equals(Price1)) {
                    holder.price1.setText("暂无报价");
                } else {
                    holder.price1.setText("￥" + Price1);
                }
            } else {
                holder.price1.setVisibility(android.view.View.GONE);
            }
            String image_url1 = mData.get(count + 1).getLogo();
            holder.imageViewList1.setImageURL(image_url1);
            holder.imageViewList1.setTag(Integer.valueOf(count) + 1);
            holder.imageViewList1.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder.textViewList1.getParent()).setVisibility(android.view.View.INVISIBLE);
            } catch (Exception e2) {
            }
        }
        // 如果是产品直卖里面的图片，那么就单独把 textView去掉。
        if (TypeConstant.ID_1.equals(mTypeID) && TypeConstant.IMAGE.equals(mType)) {
            holder.textViewList1.setVisibility(android.view.View.GONE);
            holder.textViewList.setVisibility(android.view.View.GONE);
        }
        return convertView;
    }

    /**
     * 公司简介
     */
    private View getView3(int position, View convertView, ViewGroup parent) {
        // Three-image row: row p shows items 3p, 3p+1 and 3p+2 as squares one third of the screen
        // width wide, for example 240 px each at sWidth 720.
        HolderView3 holder;
        if (convertView == null) {
            holder = new HolderView3();
            convertView = View.inflate(mContext, R.layout.image_company_list_item, null);
            holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
            holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
            holder.imageViewList2 = (XImageView) convertView.findViewById(R.id.imageViewList2);
            ViewGroup.LayoutParams lp1 = holder.imageViewList.getLayoutParams();
            lp1.width = StaticConstant.sWidth / 3;
            lp1.height = StaticConstant.sWidth / 3;
            holder.imageViewList.setLayoutParams(lp1);
            holder.imageViewList1.setLayoutParams(lp1);
            holder.imageViewList2.setLayoutParams(lp1);
            convertView.setTag(holder);
        } else {
            holder = (HolderView3) convertView.getTag();
        }
        int count = position * 3;
        // Index 3p needs no guard because getCount rounds up, so every row has at least its first
        // item. For example, 7 items give rows 0 to 2, and row 2 starts at index 6.
        String image_url = mData.get(count).getLogo();
        holder.imageViewList.setVisibility(android.view.View.VISIBLE);
        holder.imageViewList.setImageURL(image_url);
        holder.imageViewList.setTag(count);
        holder.imageViewList.setOnClickListener(this);
        // The second and third cells are made VISIBLE again on each bind and turned INVISIBLE when
        // their index runs past the end of mData, which keeps the first cell's size and place.
        try {
            String image_url1 = mData.get(count + 1).getLogo();

            holder.imageViewList1.setVisibility(android.view.View.VISIBLE);
            holder.imageViewList1.setImageURL(image_url1);
            holder.imageViewList1.setTag(Integer.valueOf(count) + 1);
            holder.imageViewList1.setOnClickListener(this);
        } catch (Exception e) {
            holder.imageViewList1.setVisibility(android.view.View.INVISIBLE);
        }
        try {
            String image_url2 = mData.get(count + 2).getLogo();
            holder.imageViewList2.setVisibility(android.view.View.VISIBLE);
            holder.imageViewList2.setImageURL(image_url2);
            holder.imageViewList2.setTag(Integer.valueOf(count) + 2);
            holder.imageViewList2.setOnClickListener(this);
        } catch (Exception e) {
            holder.imageViewList2.setVisibility(android.view.View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holder for the two-column grid row, kept in the row view's plain tag.
     */
    class HolderView {
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public TextView textViewList;
        public TextView textViewList1;
        public TextView price;
        public TextView price1;
    }

    /**
     * Holder for the ID_2 row, stored under the R.id.ivLogo tag key rather than the plain tag.
     */
    class HolderView2 {
        TextView tvTitle;
        XImageView ivLogo;
        TextView tvDes;
    }

    /**
     * Holder for the three-image row, kept in the plain tag.
     */
    class HolderView3 {
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public XImageView imageViewList2;
    }

    /**
     * Holder for the ID_5 row.
     */
    class HolderView5 {
        XImageView image;
        TextView title;
        TextView des;
    }

    private View getView5(int position, View convertView, ViewGroup parent) {
        HolderView5 holder = null;
        if (convertView == null) {
            holder = new HolderView5();
            convertView = View.inflate(mContext, R.layout.company_5_layout, null);
            holder.image = (XImageView) convertView.findViewById(R.id.item_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.des = (TextView) convertView.findViewById(R.id.item_des);
            // 设置宽高
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            // Sets the image height to three sixteenths of the screen width: at sWidth 720 this is
            // 720/4*3/4 = 135, computed in float and then truncated to int.
            params.height = (int) (StaticConstant.sWidth / 4.0f * 3.0f / 4.0f);
            holder.image.invalidate();
            convertView.setTag(holder);
        } else {
            holder = (HolderView5) convertView.getTag();
        }
        // The row position is used directly as the item index, matching the one-row-per-item count
        // for ID_5. No click listener is set on the row; isNeedOnItemClick returns true for this
        // type.
        ImageListBean bean = mData.get(position);
        holder.image.setImageURL(bean.getLogo());
        holder.title.setText(bean.getTitle());
        holder.des.setText(bean.getDes());
        return convertView;
    }

    /**
     * Holder for the detailed row. Any of its text views may be null if the layout lacks that id.
     */
    class HolderView1 {
        XImageView image;
        TextView title;
        TextView des;
        LinearLayout llContent;
        TextView address;
        TextView tel;
    }

    /**
     * Detailed one-item row used for ID_1000, ID_1, ID_10 and ID_400.
     */
    private View getView1000(int position, View convertView, ViewGroup parent) {
        HolderView1 holder = null;
        if (convertView == null) {
            holder = new HolderView1();
            convertView = View.inflate(mContext, R.layout.company_list_item_1, null);
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
            holder.image = (XImageView) convertView.findViewById(R.id.item_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.address = (TextView) convertView.findViewById(R.id.item_address);
            holder.tel = (TextView) convertView.findViewById(R.id.item_tel);
            holder.des = (TextView) convertView.findViewById(R.id.item_describe);

            // 设置宽高
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.height = (int) (StaticConstant.sWidth / 4.0f * 3.0f / 4.0f);
            holder.image.invalidate();
            convertView.setTag(holder);
        } else {
            holder = (HolderView1) convertView.getTag();
        }

        // When the config enables alternating backgrounds, even positions get the even drawable
        // and odd positions the odd one. The background goes on the whole row or only on
        // llContent, depending on LISTVIEW_HAS_BG_INCLUDE_ICON. It is applied again on every bind
        // because a recycled row can change parity.
        if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
            View myView;
            if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON)
                myView = convertView;
            else
                myView = holder.llContent;
            myView
                    .setBackgroundResource(position % 2 == 0 ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG : TsouRescourse.drawable.LIST_VIEW_ODD_BG);
        }
        ImageListBean bean = mData.get(position);
        holder.image.setImageURL(bean.getLogo());
        // The null checks let this code bind a layout that leaves out any of these text views.
        if (holder.des != null)
            holder.des.setText(bean.getDes());
        if (holder.title != null)
            holder.title.setText(bean.getTitle());
        // An empty address or phone number shows a blank placeholder; otherwise the value gets a
        // label prefix.
        if (holder.address != null)
            holder.address.setText(HelpClass.isEmpty(bean.getAddress()) ? "　" : "地址：" + bean.getAddress());
        if (holder.tel != null)
            holder.tel.setText(HelpClass.isEmpty(bean.getTel()) ? "　" : "电话：" + bean.getTel());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer mData index. It is either the row position from getView2 or
        // the item index set on grid images in getView3 and getViewOther.
        int position = (Integer) v.getTag();
        ImageListBean bean = mData.get(position);
        new Skip(mContext)
                .skipToContentActivity(mType, mTypeID, bean);
    }

}
