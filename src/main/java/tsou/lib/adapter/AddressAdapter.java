/*
 * List adapter for delivery addresses, showing one checked row whose index lives in
 * mCheckedPosition. Each row's delete button carries its row position as a tag. A tap shifts the
 * checked index, then a background task calls the address-delete URL. When the answer is "1" it
 * toasts success and calls the reflush listener; otherwise it toasts an error. getCheckedAddressId
 * reads the id of the checked entry.
 */
package tsou.lib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AddressBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

public class AddressAdapter extends TsouAdapter<AddressBean> {
	
	private static final int INIT_CHECKED_POSITION = 0;
	/**
	 * Starts at 0, so the first address is checked until setCheckedPosiiton says otherwise.
	 */
	private int mCheckedPosition = INIT_CHECKED_POSITION;
	
	public AddressAdapter(Context context) {
		super(context);
	}
	
	private ShoppingAdapter.ReflushListener reflushListener;
	public void setReflushListener(ShoppingAdapter.ReflushListener reflushListener){
		this.reflushListener = reflushListener;
	}
	
	@Override
	public boolean isNeedOnItemClick() {
		return true;
	}
	
	public void setCheckedPosiiton(int pos){
		mCheckedPosition = pos;
	}
	
	/**
	 * Requires mCheckedPosition to be a valid index into mData. An empty list has no checked id.
	 */
	public String getCheckedAddressId(){
		return mData.get(mCheckedPosition).getId();
	}
	
	class ViewHolder{
		private TextView mRealname;
		private TextView mPhone;
		private TextView mPostcode;
		private TextView mAddress;
		private ImageView mBtnDelete;
		private CheckBox mCheckBox;
	}
	
	/**
	 * @title 地址列表界面使用
	 * */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressBean data = getItem(position);
		ViewHolder holder;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address,null);
			holder.mRealname = (TextView) convertView.findViewById(R.id.realname);
			holder.mPhone = (TextView) convertView.findViewById(R.id.tel);
			holder.mPostcode = (TextView) convertView.findViewById(R.id.postcode);
			holder.mAddress = (TextView) convertView.findViewById(R.id.address);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.mBtnDelete = (ImageView) convertView.findViewById(R.id.delete);
			holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is made once per inflated view and then reused, so it reads the
					// position from the tag set on every bind instead of capturing one.
					int position = (Integer) v.getTag();
					// Example: checked 3, delete 1 gives 2. Delete 3 gives 0. Delete 5 leaves 3.
					// mData itself is not changed here; the rows change only through the reflush
					// listener.
					if (mCheckedPosition == position){
						mCheckedPosition = 0;
					} else if (mCheckedPosition > position){
						mCheckedPosition--;// 删除前面的地址后，选中的地址前移一位
					}
					AddressBean data = mData.get(position);
					new AddressDelAsync().execute(data.getId());
				}
			});
			// The holder is stored under the R.id.realname key because the view's plain tag is
			// overwritten with the position on each bind.
			convertView.setTag(R.id.realname, holder);
		}else{
			holder = (ViewHolder) convertView.getTag(R.id.realname);
		}
		convertView.setTag(position);
		holder.mRealname.setText(data.getRealname());
		holder.mPhone.setText(data.getTel());
		holder.mPostcode.setText(data.getPostcode());
		holder.mAddress.setText(data.getAddress());
		
		if (position == mCheckedPosition){
			holder.mCheckBox.setChecked(true);
		}else{
			holder.mCheckBox.setChecked(false);
		}
		
		holder.mBtnDelete.setTag(position);
		
		return convertView;
	}
	
	class AddressDelAsync extends AsyncTask<String,Void,Integer> {
		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(String... params) {
			String httpUrl = ServersPort.getInstance().Address_Del(params[0]);
			int result = -1;
			try {
				String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
				if(JSONString != null){
					// Only a body exactly equal to "1" counts as success. Null, empty, "[]" or any
					// other text yields -1.
					if (!JSONString.isEmpty() && !JSONString.equals("[]") && JSONString.equals("1")) {
						result = 1;
					}else{
						result = -1;
					}
				}else{
					result = -1;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// 判断是否已删除成功
			ToastShow show = ToastShow.getInstance(mContext);
			if (result == 1) {
				show.show(R.string.deleteSuccess);
				//刷新数据
				if(reflushListener != null){
					reflushListener.reflush();
				}
			} else{
				show.show(R.string.delete_error);
			}
		}
	}
}
