/*
 * Binds group-buy items either as one row per item with a countdown and buy button (type ID_1) or
 * as a two-column image/title/price grid (any other type). For ID_1, each row compares the item's
 * start and end times with the clock and seeds the TimeView. It then switches the button between
 * an inactive style and an active one whose click adds the item to the shopping cart. TimeView
 * over-callbacks move a visible row from not-started to running to ended. Taps on a row or a grid
 * image open the item through Skip, reading the index from a tag whose key depends on the type.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import tsou.lib.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

/**
 *GroupAdapter.java
 * 团购、抢购Adapter
 */
public class GroupAdapter extends TsouAdapter<ImageListBean> {

    public GroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // ID_1 shows one item per row. Other types show two per row, rounded up, so 5 items give
        // 5/2+1 = 3 rows.
        return TypeConstant.ID_1.equals(mTypeID) ? mData.size() : mData.size() % 2 == 0 ?
                mData.size() / 2 : mData.size() / 2 + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return TypeConstant.ID_1.equals(mTypeID) ? getView1(position, convertView, parent)
                : getView0(position, convertView, parent);
    }

    /**
     * Two-column grid: row p shows items 2p and 2p+1 and hides a missing right item with
     * INVISIBLE. Images keep the sizes set in the layout.
     */
    private View getView0(int position, View convertView, ViewGroup parent) {
        HolderView0 holder;
        if (convertView == null) {
            holder = new HolderView0();
            convertView = View.inflate(mContext, R.layout.group_0_item, null);

            holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);

            holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);

            holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
            holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);

            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.price1 = (TextView) convertView.findViewById(R.id.price1);
            convertView.setTag(holder);
        } else {
            holder = (HolderView0) convertView.getTag();
        }
        int count = position * 2;
        String image_url;
        // A recycled row may have a column hidden from an earlier bind, so both columns are made
        // visible again first.
        try {
            ((View) holder.textViewList.getParent()).setVisibility(android.view.View.VISIBLE);
            ((View) holder.textViewList1.getParent()).setVisibility(android.view.View.VISIBLE);
        } catch (Exception e2) {
        }
        // An index past the end of mData throws here, and the catch then hides only the left
        // column.
        try {
            holder.textViewList.setText(mData.get(count).getTitle());
            image_url = mData.get(count).getLogo();
            String Price = mData.get(count).getPrice2();
            // A null price hides the label, "0.0" shows the no-quote text, and any other value is
            // prefixed with a yuan sign.
            if (Price != null && !Price.equals(null)) { // 判断实体Price中是否包含价格
                holder.price.setVisibility(android.view.View.VISIBLE);
                if ("0.0".equals(Price))
                    holder.price.setText("暂无报价");
                else
                    holder.price.setText("￥" + Price);
            } else {
                holder.price.setVisibility(android.view.View.GONE);
            }
            holder.imageViewList.setImageURL(image_url, true);
            // The absolute item index goes in the plain tag, which onClick reads for every type
            // except ID_1.
            holder.imageViewList.setTag(count);
            holder.imageViewList.setOnClickListener(this);
        } catch (Exception e) {
            try {
                ((View) holder.textViewList.getParent()).setVisibility(android.view.View.INVISIBLE);
            } catch (Exception e2) {
            }
        }
        // Right column, index 2p+1. It is absent on the last row of an odd-length list.
        try {
            holder.textViewList1.setText(mData.get(count + 1).getTitle());
            String Price1 = mData.get(count + 1).getPrice2();
            if (Price1 != null && !Price1.equals(null)) { // 判断实体Price1中是否包含价格
                holder.price1.setVisibility(android.view.View.VISIBLE);
                if ("0.0".equals(Price1))
                    holder.price1.setText("暂无报价");
                else
                    holder.price1.setText("￥" + Price1);
            } else {
                holder.price1.setVisibility(android.view.View.GONE);
            }
            String image_url1 = mData.get(count + 1).getLogo();
            holder.imageViewList1.setImageURL(image_url1, true);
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
     * Holder for the grid row, kept in the row's plain tag.
     */
    class HolderView0 {
        public XImageView imageViewList;
        public XImageView imageViewList1;
        public TextView textViewList;
        public TextView textViewList1;
        public TextView price;
        public TextView price1;
        public LinearLayout llFather;
        public LinearLayout llFather1;
    }

    /**
     * Holder for the countdown row, kept in the row's plain tag.
     */
    class HolderView1 {
        public XImageView groupLogo;
        public TextView groupTitle;
        public TextView groupPriceNow;
        public TextView groupPriceOld;
        public TextView groupPriceOldTag;

        public TimeView tvTime;
        public Button btnQiang;
    }

    public View getView1(final int position, View convertView, ViewGroup parent) {
        HolderView1 holder;
        if (convertView == null) {
            holder = new HolderView1();
            convertView = View.inflate(mContext, R.layout.group_1_item, null);
            holder.groupLogo = (XImageView) convertView.findViewById(R.id.groupLogo);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
            holder.groupPriceNow = (TextView) convertView.findViewById(R.id.groupPriceNow);
            holder.groupPriceOld = (TextView) convertView.findViewById(R.id.groupPriceOld);
            holder.groupPriceOldTag = (TextView) convertView.findViewById(R.id.groupPriceOldTag);
            holder.tvTime = (TimeView) convertView.findViewById(R.id.tvTime);
            holder.btnQiang = (Button) convertView.findViewById(R.id.btnQiang);
            convertView.setTag(holder);
        } else {
            holder = (HolderView1) convertView.getTag();
        }
        // The row itself is the tap target. Its position goes under the R.id.groupLogo key because
        // the plain tag already holds the holder, and onClick reads that key for ID_1.
        convertView.setOnClickListener(this);
        convertView.setTag(R.id.groupLogo, position);

        final ImageListBean bean = mData.get(position);
        holder.groupLogo.setImageURL(bean.getLogo(), true);
        holder.groupTitle.setText(bean.getTitle());
        holder.groupPriceNow.setText(bean.getPrice2());
        holder.groupPriceOld.setText(bean.getPrice1());

        TextPaint p = holder.groupPriceOld.getPaint();
        p.setAntiAlias(true);
        // setFlags replaces the paint's flags with exactly anti-aliasing plus strike-through, so
        // both old-price labels are drawn crossed out.
        p.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        p = holder.groupPriceOldTag.getPaint();
        p.setAntiAlias(true);
        p.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // 点击抢购按钮时取出对应的数据
        holder.btnQiang.setTag(mData.get(position));

        // Three states. If the start and end have both passed, the row is ended. If the start has
        // passed but the end is ahead, it is running. If the start is ahead, it has not started.
        // For example, a regtime an hour ago with an endtime an hour ahead takes the running
        // branch.
        if (isOver(bean.getRegtime())) {
            if (isOver(bean.getEndtime())) {
                // Ended: the countdown is seeded with the end time in mode 2, and the button loses
                // its click handler.
                holder.tvTime.setSeed(bean.getEndtime(), 2);

                endQiang(holder.btnQiang);
            } else {
                holder.tvTime.setSeed(bean.getEndtime(), 2);
                // 设置抢购
                startQiang(holder.btnQiang);
                // Copied to a final local so that the anonymous listener can reach this row's
                // button when the countdown reaches zero.
                final HolderView1 view = holder;
                TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {

                    @Override
                    public void over() {
                        // 设置已经结束
                        endQiang(view.btnQiang);

                    }

                };
                holder.tvTime.setOverListener(overListener);

                holder.tvTime.setTextColor(0xffff0000);
            }
        } else {
            // Not started: grey text, the countdown is seeded with the start time in mode 1, and a
            // tap only shows a toast.
            holder.tvTime.setTextColor(0xff888888);
            holder.tvTime.setSeed(bean.getRegtime(), 1);
            holder.btnQiang.setBackgroundResource(R.drawable.qiang_not);
            holder.btnQiang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastShow.getInstance(mContext).show("抢购还未开始，敬请期待！");

                }
            });
            final HolderView1 view = holder;
            TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {

                // When the start countdown ends, the same TimeView is seeded again with the end
                // time and the button is activated. A second listener then disables the button at
                // the end, so the row moves from not started to running without a rebind.
                @Override
                public void over() {
                    // 等开始了 修改按钮样式
                    view.tvTime.setSeed(bean.getEndtime(), 2);

                    // 设置抢购
                    startQiang(view.btnQiang);

                    TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {

                        @Override
                        public void over() {
                            endQiang(view.btnQiang);
                        }
                    };
                    view.tvTime.setOverListener(overListener);

                    view.tvTime.setTextColor(0xffff0000);
                }

            };
            holder.tvTime.setOverListener(overListener);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position;
        if (TypeConstant.ID_1.equals(mTypeID)) {
            // The tag key must match the one written by the layout of the current type.
            position = (Integer) v.getTag(R.id.groupLogo);
        } else {
            position = (Integer) v.getTag();
        }
        ImageListBean bean = mData.get(position);
        new Skip(mContext)
                .skipToContentActivity(mType, mTypeID, bean);
    }

    /**
     * Created on the first cart request and reused for later ones.
     */
    private Async mCommonAsyncTask;

    private ToastShow mToastShow;

    /**
     * The not-logged-in check comes first and opens LoadOrRegister, then returns. A price of "0"
     * or "0.0" shows a toast and returns. Otherwise the request passes "1" as the group flag when
     * mType is GROUP and "0" otherwise, together with the item's gid, both as strings.
     */
    private void addToShoppingCart(ImageListBean bean) {
        if (!isUserLogin()) {
            mContext.startActivity(new Intent(mContext, LoadOrRegister.class)
                    .putExtra("Extra", LoadOrRegister.TASK_FINISH)
                    .putExtra("ExtraHasBack", true));
            return;
        }

        if (bean.getPrice2().equals("0") || bean.getPrice2().equals("0.0")) {
            if (mToastShow == null) {
                mToastShow = new ToastShow(mContext);
            }
            mToastShow.show("暂无报价，不能购买，敬请期待！");
            return;
        }
        int isGroup = 0;
        if (TypeConstant.GROUP.equals(mType)) {
            isGroup = 1;
        }
        if (mCommonAsyncTask == null) {
            mCommonAsyncTask = new Async(mContext);
        }
        mCommonAsyncTask.taskAddToShoppingCart(isGroup + "", bean.getGid()
                + "", null);
    }

    protected boolean isUserLogin() {
        // Logged in means AppShareData.userId is non-empty according to HelpClass.isEmpty.
        return !HelpClass.isEmpty(AppShareData.userId);
    }

    private boolean isOver(String time) {
        Date date = HelpClass.getDateByString(time);
        Calendar c = Calendar.getInstance();
        long currentM = c.getTimeInMillis();

        c.setTime(date);
        long m = c.getTimeInMillis();
        // True when the parsed time is at or before now. An exactly equal time counts as over
        // because the comparison is <=.
        return m <= currentM;
    }

    private void endQiang(Button btnQiang) {
        // Disabled state: removing the handler makes taps do nothing, and the button shows the
        // inactive drawable.
        btnQiang.setOnClickListener(null);
        btnQiang.setBackgroundResource(R.drawable.qiang_not);
    }

    private void startQiang(Button btnQiang) {
        btnQiang.setBackgroundResource(R.drawable.qiang);
        btnQiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bean comes from the button's tag, which getView1 sets on each bind, so this
                // one handler shape serves every row.
                ImageListBean bean = (ImageListBean) v.getTag();
                addToShoppingCart(bean);
            }
        });
    }
}
