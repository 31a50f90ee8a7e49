/*
 * Shows cart entries with logo, title, price and quantity, and lets the user delete an entry or
 * change its quantity. Each change builds a Params with a task code and request path and runs it
 * on a new Async. The Async calls Protocol off the UI thread, then shows a toast and, on success,
 * calls the registered ReflushListener so the owner can reload the cart. mEnableItemOption is read
 * only when a row is first inflated, while mEnable, which enableEdit can change later, is applied
 * on every bind.
 */
package tsou.lib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ToastShow;
import tsou.widget.XImageView;
import tsou.widget.numberpicker.NumberPickerDialog;

/**
 * 适配器
 */
public class ShoppingAdapter extends TsouAdapter<ShoppingBean>{
	private boolean mEnable;
	private boolean mEnableItemOption;
	/**
	 * Optional; when it is null, a successful request only shows its toast.
	 */
	private ReflushListener reflushListener;

	public void setReflushListener(ReflushListener reflushListener) {
		this.reflushListener = reflushListener;
	}

	public ShoppingAdapter(Context context) {
		super(context);
		mEnableItemOption = true;
		mEnable = true;
	}

	/**
	 * Passing false strips the quantity field's background on newly inflated rows and also starts
	 * with editing turned off.
	 */
	public ShoppingAdapter(Context context, boolean enableItemOption) {
		super(context);
		this.mEnableItemOption = enableItemOption;
		this.mEnable = enableItemOption;
	}

	public void enableEdit(boolean enable) {
		this.mEnable = enable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ShoppingBean data = getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_shop_cart, null);

			holder.mLogo = (XImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			holder.mBtnDelete = convertView.findViewById(R.id.delete);
			// Listeners read the bean from the view's tag at click time instead of capturing it. A
			// recycled row therefore acts on whatever bean it was last bound to, since the tag is
			// set again on every bind below.
			holder.mBtnDelete.setTag(data);
			holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShoppingBean data = (ShoppingBean) v.getTag();
					Params params = new Params();
					params.url = "Cart_Del?id="+data.getId();
					params.task = 1;
					new Async().execute(params);
				}
			});

			holder.mNum = (EditText) convertView.findViewById(R.id.num);
			holder.mNum.setTag(data);
			holder.mNum.setEnabled(true);
			holder.mNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final ShoppingBean data = (ShoppingBean) v.getTag();
					int num = Integer.valueOf(data.getNum());
					final NumberPickerDialog dialog = new NumberPickerDialog(
						mContext, android.R.style.Theme_Dialog, num);
					dialog.setOnNumberSetListener(new NumberPickerDialog.OnNumberSetListener() {
						@Override
						public void onNumberSet(int selectedNumber) {
							// Reads the tag again when the number is chosen, so the request uses
							// the bean the field shows at that moment.
							ShoppingBean data = (ShoppingBean) v.getTag();
							Params params = new Params();
							params.url = "Cart_Num?id="+data.getId()+"&num="+selectedNumber;
							params.task = 2;
							// A new Async is created per request because an AsyncTask instance can
							// be executed only once.
							new Async().execute(params);
						}
					});
					dialog.show();
				}
			});
			// Applied only at inflation. The mEnable check below still decides, on each bind,
			// whether delete is visible and the field is enabled.
			if (!mEnableItemOption) {
				holder.mNum.setBackgroundDrawable(null);
				holder.mBtnDelete.setVisibility(View.GONE);
				holder.mNum.setEnabled(false);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mEnable) {
			holder.mBtnDelete.setVisibility(View.VISIBLE);
			holder.mNum.setEnabled(true);
		} else {
			holder.mBtnDelete.setVisibility(View.GONE);
			holder.mNum.setEnabled(false);
		}

		holder.mBtnDelete.setTag(data);
		holder.mNum.setTag(data);
		holder.mNum.setText(data.getNum());
		holder.mTitle.setText(data.getTitle());
		holder.mPrice.setText(data.getPrice());
		String image_url = data.getLogo();
		holder.mLogo.setImageURL(image_url);

		return convertView;
	}

	class ViewHolder {
		private XImageView mLogo;
		private TextView mTitle;
		private TextView mPrice;
		private View mBtnDelete;
		private EditText mNum;
	}
	
	class Params {
		// 1：删除，2：修改购买数量
		int task;
		String url;
		AsyncResult.ResultType type;
	}

	// 后台提交删除或修改数量请求，服务器返回"1"表示成功
	class Async extends AsyncTask<Params, Void, Integer> {
		Params mParams;

		@SuppressLint("NewApi") 
		protected Integer doInBackground(Params... params) {
			// Kept in a field because onPostExecute needs the task code after the background step.
			mParams = params[0];
			try {
				String JSONString = Protocol.getInstance(mContext).getJsonData(mParams.url);
				// Only a body of exactly "1" counts as success and yields 1. A null, empty or "[]"
				// body, any other body, or an AppException all yield -1.
				if (JSONString != null) {
					if (!JSONString.isEmpty()&&!JSONString.equals("[]")) {
						int result = Integer.valueOf(JSONString.equals("1")?"1":"-1");
						return result;
					} else {
						return -1;
					}
				} else {
					return -1; 
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			return -1;
		}

		protected void onPostExecute(Integer result) {
			ToastShow toast = ToastShow.getInstance(mContext);
			// Task 1 is a delete; any other task code is handled as a quantity change.
			if(mParams.task==1){ 
				if (result==1) { // 删除成功
					toast.show(R.string.deleteSuccess);
					if(reflushListener != null ){
						reflushListener.reflush();
					}
				} else {
					toast.show(R.string.delete_error);
				}
			}
			else { // 购买数量
				if (result==1) { // 修改成功
					toast.show("购买数量修改成功");
					if(reflushListener != null ){
						reflushListener.reflush();
					}
				} else {
					toast.show("购买数量修改失败");
				}
			}
		}
	}
	
	public interface ReflushListener {
		void reflush();
	}
}
