/*
 * Fills one row per NewsListBean with title, time and description text, plus an optional image
 * that is either a type icon or the item's own logo. Rows are reused through a holder kept in the
 * row's tag. The image and its layout get their visibility set again on every bind, since a
 * recycled row carries over the previous item's state.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * @Description: 以文字标题为主的简单样式列表的适配器
 */

public class NewsListAdapter extends TsouAdapter<NewsListBean> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = View.inflate(mContext, R.layout.news_list_item, null);
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
            holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
            holder.logo_layout = (RelativeLayout) convertView.findViewById(R.id.logo_layout);
            holder.des = (TextView) convertView.findViewById(R.id.news_item_des);

            // Under ID_1 the image area starts visible on inflate. Later steps in each bind still
            // decide its final visibility.
            if (mTypeID.equals(TypeConstant.ID_1)) {
                holder.logo_layout.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // When mType is in the icon list, mTypeID is parsed as an index into ICON_ARRAY, where -1
        // marks a type with no icon.
        if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
            int id = TsouRescourse.drawable.ICON_ARRAY[Integer.parseInt(mTypeID)];
            if (id == -1) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.logo_layout.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(id);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // A logo of exactly 0.gif hides the whole image area. Any other logo is shown and loaded
        // into the same image view that took the icon above.
        if (mData.get(position).getLogo().equals("0.gif")) {
            holder.logo_layout.setVisibility(View.GONE);
        } else {
            holder.logo_layout.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageURL(mData.get(position).getLogo());
        }

        // Alternating backgrounds go on the whole row or only on llContent, depending on the
        // include-icon setting. Even positions get the even drawable, e.g. rows 0, 1 and 2 get
        // even, odd, even.
        if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
            View myView;
            if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON) {
                myView = convertView;
            } else {
                myView = holder.llContent;
            }

            myView.setBackgroundResource(position % 2 == 0 ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG : TsouRescourse.drawable.LIST_VIEW_ODD_BG);
        }
        holder.title.setText(mData.get(position).getTitle());
        holder.date.setText(mData.get(position).getRegtime());
        holder.des.setText(mData.get(position).getDes());
        return convertView;
    }

    class HolderView {
        LinearLayout llContent;
        TextView title;
        TextView date;
        TextView des;
        XImageView imageView;
        RelativeLayout logo_layout;
    }
}
