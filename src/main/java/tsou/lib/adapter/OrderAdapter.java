/*
 * Binds OrderBean rows that show title, order number, price, time, quantity, and pay and shipping
 * status, plus an action button whose visibility and label come from the bean. The button reads
 * its bean from the tag at click time. A send status of "0" opens a web page for the order's
 * payment; otherwise a background request to the order-status endpoint confirms receipt and a
 * toast reports success or failure. Async is a separate task that fetches a URL, treats a body of
 * exactly "1" as success and shows delete or quantity messages chosen by Params.task.
 */
package tsou.lib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.OrderBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

public class OrderAdapter extends TsouAdapter<OrderBean> {

	private ToastShow mToastShow;
	
	public OrderAdapter(Context context) {
		super(context);
		// ToastShow instance reused by the confirm-receipt callbacks.
		mToastShow = ToastShow.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderBean data=getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_order, null);
			holder.mTitle=(TextView) convertView.findViewById(R.id.title);
			holder.mOrderNum=(TextView) convertView.findViewById(R.id.orderNum);
			holder.mPrice=(TextView) convertView.findViewById(R.id.price);
			holder.mTime=(TextView) convertView.findViewById(R.id.time);
			holder.mNum=(TextView) convertView.findViewById(R.id.num);
			holder.mPayStatus=(TextView) convertView.findViewById(R.id.payStatus);
			holder.mOrderStatus=(TextView) convertView.findViewById(R.id.orderStatus);
			holder.mBtnPay=(Button) convertView.findViewById(R.id.pay);
			// The listener is attached only once per inflated view, so it must read the bean from
			// the tag on each click; the tag is set again on every bind below while the button is
			// visible.
			holder.mBtnPay.setTag(data);
			holder.mBtnPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final OrderBean data = (OrderBean) v.getTag();
					// getSendStatus must not return null here, or equals throws
					// NullPointerException.
					if(data.getSendStatus().equals("0")){
						String url = new StringBuilder(String.valueOf(NetworkConstant.sPortServe()))
	 							.append("Alipay_Send?str=")
								.append(data.getOrdernum()).toString();
						AppShareData.contentSign = TypeConstant.TXT;
						
						Intent intent = new Intent(mContext, WebViewShow.class);
						intent.putExtra("ExtraWebUrl", url);
						intent.putExtra("ExtraTitle", "支付宝");
						mContext.startActivity(intent);
					}else{				
					new AsyncTask<String, Void, Integer>(){

						@SuppressLint("NewApi")
						@Override
						protected Integer doInBackground(String... params) {
							// Runs off the UI thread; params[0] is the order id passed to execute.
							String httpUrl = ServersPort.getInstance().Order_Status(params[0]);
							Integer result = -1;				
							try {						
								String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
								if(JSONString!=null){
									if(!JSONString.isEmpty()  && !JSONString.equals("[]")){			
										// Only a body exactly equal to "1" counts as success;
										// null, empty, "[]", any other text or an AppException all
										// give -1.
										if(JSONString.equals("1")){
											result = 1;
										}else{
											result = -1;
										}
									}else{
										result = -1;
									}
								}else{
									result = -1;
								}
							} catch (AppException e) {
								result = -1;
								e.printStackTrace();
							}
							return result;
						}
						
						@Override  
			            protected void onPostExecute(Integer result) {
							// AsyncTask runs this on the UI thread after doInBackground, so
							// showing a toast here is allowed.
							if(result==1){
								mToastShow.show("确认收货成功");
							}else{
								mToastShow.show("确认收货失败");
							}
						}
						
					}.execute(data.getId());
					}
				}
			});
			holder.mNum=(TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		/*需要放在这里，而不是在if (convertView == null)分支中对控件初始化，是为了防止更行过程中状态的恢复*/
		holder.mPayStatus.setText(data.getPayStatusString());
		holder.mOrderStatus.setText(data.getSendStatusString());
		if(data.isPayBtnVisible()) {
			holder.mBtnPay.setVisibility(View.VISIBLE);
			holder.mBtnPay.setText(data.getPayBtnString());
			holder.mBtnPay.setTag(data);
		}else {
			holder.mBtnPay.setVisibility(View.GONE);
		}
		
		holder.mTitle.setText(data.getTitle());
		holder.mOrderNum.setText(data.getOrdernum());
		// The price is shown with a ￥ prefix and the bean's value unformatted.
		holder.mPrice.setText("￥"+data.getPrice());
		holder.mTime.setText(data.getRegtime());
		holder.mNum.setText(data.getNum());
		return convertView;
	}
	
	class ViewHolder {
		private TextView mTitle;
		private TextView mOrderNum;
		private TextView mPrice;
		private TextView mTime;
		private TextView mNum;
		private TextView mPayStatus;
		private TextView mOrderStatus;
		private Button mBtnPay;
	}
	
	/**
	 * Request bundle for Async: url is the address fetched, and task selects which messages are
	 * shown.
	 */
	class Params{
		AsyncResult.ResultType type;
		int task;
		String url;		
	 }
	
	class Async extends AsyncTask<Params,Void,Integer>{
		
		Params mParams;

		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(Params... params) {
			// Kept in a field so onPostExecute, which AsyncTask runs after doInBackground, can
			// read task.
			mParams = params[0];
			Integer result = -1;				
			try {						
				String JSONString = Protocol.getInstance(mContext).getJsonData(mParams.url);
				if(JSONString!=null){
					if(!JSONString.isEmpty()  && !JSONString.equals("[]")){			
						if(JSONString.equals("1")){
							result = 1;
						}else{
							result = -1;
						}
					}else{
						result = -1;
					}
				}else{
					result = -1;
				}
			} catch (AppException e) {
				result = -1;
				e.printStackTrace();
			}
			return result;
		}
		
		@Override  
        protected void onPostExecute(Integer result) {
			ToastShow show = ToastShow.getInstance(mContext);
			// task 1 reports delete success or failure; any other value reports a
			// purchase-quantity change.
			if(mParams.task==1){
				if(result==1){
					show.show(R.string.deleteSuccess);
				}else{
					show.show(R.string.delete_error);
				}
			}else{
				if(result==1){
					show.show("购买数量修改成功");
				}else{
					show.show("购买数量修改失败");
				}
			}
		}
	}

}
