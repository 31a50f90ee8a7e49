/*
 * Collects a delivery address and posts it to the server as an "Address_Add" request. Province,
 * city and area come either from three cascading spinners filled from the local database or, after
 * the right-hand button is pressed, from the stored location shown in editable text fields.
 * initView builds the form and starts the chain select_province, then selectCity, then selectArea,
 * which fills each spinner with the first entry of the one above. sendOrder checks the inputs,
 * prefixes the region text to the street address and runs AddressAddTask, which reports success to
 * the optional finish listener.
 */
package tsou.lib.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.adapter.AreaAdapter;
import tsou.lib.adapter.CityAdapter;
import tsou.lib.adapter.SpinnerAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.address.Area;
import tsou.lib.bean.address.City;
import tsou.lib.bean.address.Province;
import tsou.lib.config.StaticConstant;
import tsou.lib.db.DatabaseManager;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ToastShow;

/**
 * 添加地址
 *
 */
public class AddressInfoView extends BaseView {

	/**
	 * True while the spinners are shown and their selected names are used as the region; false
	 * while the located text fields are shown.
	 */
	private boolean mIsFuncLocation = true;

	private AddAddressFinishListener finishListener;

	private EditText mEtProvince;
	private Spinner mSpinnerProvince;

	private EditText mEtCity;
	private Spinner mSpinnerCity;

	private EditText mEtArea;
	private Spinner mSpinnerArea;

	private EditText mEtRealname;
	private EditText mEtPhone;
	private EditText mEtPostcode;
	private EditText mEtAddress;

	/**
	 * Replaced as a whole on the UI thread whenever a lookup finishes; the spinner listeners index
	 * into these lists by position.
	 */
	private List<Province> mProvinceList;
	private List<City> mCityList;
	private List<Area> mAreaList;
	/**
	 * Names of the current spinner selections, joined in front of the street address when
	 * mIsFuncLocation is true.
	 */
	private String mStrArea;
	private String mStrCity;
	private String mStrProvince;

	/**
	 * Snapshot of the form taken by sendOrder and read later by AddressAddTask on its background
	 * thread.
	 */
	private String s_realname;
	private String s_tel;
	private String s_postcode;
	private String s_address;

	private DatabaseManager mDb;
	private ToastShow mToastShow;

	private String mType;
	private String mTypeID;
	private String mChid;
	private String mExtra;
	private boolean mHasRight;

	public AddressInfoView(Context context) {
		super(context);
		mDb = DatabaseManager.getInstance(context);
		mToastShow = ToastShow.getInstance(context);
	}

	public AddressInfoView(Context context, AddAddressFinishListener finishListener) {
		super(context);
		mDb = DatabaseManager.getInstance(context);
		mToastShow = ToastShow.getInstance(context);
		this.finishListener = finishListener;
	}

	public void setAddAddressFinishListener(AddAddressFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * BaseView's constructor calls this when the context is an Activity, so the extras are read
	 * during construction; a null intent makes the superclass throw.
	 */
	public void setIntent(Intent intent) {
		super.setIntent(intent);
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mChid = intent.getStringExtra("ExtraChid");
		mExtra = intent.getStringExtra("Extra");
		mHasRight = intent.getBooleanExtra("ExtraHasRight", false);
	}

	/**
	 * The superclass adopts the button and registers this view as its listener; only when the
	 * intent set ExtraHasRight is it shown and labelled as the locate toggle.
	 */
	@Override
	public void setMainRightView(Button btn) {
		super.setMainRightView(btn);
		if (mHasRight) {
			mMainRightView.setVisibility(VISIBLE);
			mMainRightView.setText("定位");
			mMainRightView.setOnClickListener(this);
		}
	}

	@Override
	protected void initView() {
		// mContainer must be set first, because findViewById returns null while it is still null.
		mContainer = View.inflate(getContext(), R.layout.address_info, null);

		View btnConfirm = findViewById(R.id.confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendOrder();
			}
		});

		mEtProvince = (EditText) findViewById(R.id.EtProvince);
		mSpinnerProvince = (Spinner) findViewById(R.id.province);
		mSpinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

				try {

					// Any exception here, such as an index past the end of a list that is not
					// loaded yet, is caught and ignored, leaving the stored names as they were.
					selectCity(mProvinceList.get(position).getProvinceID());

					mStrProvince = mProvinceList.get(position).getProvince();

					selectArea(mCityList.get(0).getCityID());

					mStrCity = mCityList.get(0).getCity();

					mStrArea = mAreaList.get(0).getArea();

				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mEtCity = (EditText) findViewById(R.id.EtCity);
		mSpinnerCity = (Spinner) findViewById(R.id.theCity);
		mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

				try {

					// Choosing a city reloads the areas and resets the area name to the first
					// entry of the current area list.
					selectArea(mCityList.get(position).getCityID());

					mStrCity = mCityList.get(position).getCity();

					mStrArea = mAreaList.get(0).getArea();

				} catch (Exception e) {

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mEtArea = (EditText) findViewById(R.id.EtArea);
		mSpinnerArea = (Spinner) findViewById(R.id.area);
		mSpinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

				try {

					mStrArea = mAreaList.get(position).getArea();

				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mEtRealname = (EditText) mContainer.findViewById(R.id.realname);
		mEtPhone = (EditText) mContainer.findViewById(R.id.tel);
		mEtPostcode = (EditText) mContainer.findViewById(R.id.postcode);
		mEtAddress = (EditText) mContainer.findViewById(R.id.address);

		select_province();
	}

	/**
	 * No data source is used; the form works from the database and user input alone.
	 */
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}

	/**
	 * 提交地址
	 */
	private void sendOrder() {

		s_realname = mEtRealname.getText().toString();
		s_tel = mEtPhone.getText().toString();
		s_postcode = mEtPostcode.getText().toString();
		s_address = mEtAddress.getText().toString();

		// Only the first empty field gets an error and nothing is sent; a value of spaces counts
		// as filled.
		if (s_realname.equals("")) {
			mEtRealname.setError("名称不能为空！");
		} else if (s_tel.equals("")) {
			mEtPhone.setError("电话不能为空！");
		} else if (s_postcode.equals("")) {
			mEtPostcode.setError("邮编不能为空！");
		} else if (s_address.equals("")) {
			mEtAddress.setError("地址不能为空！");
		} else {

			if (mIsFuncLocation) {
				// Example: with spinner names "P", "C" and "A" and street "12 Road", the posted
				// address becomes "PC A" joined without spaces, i.e. "PCA12 Road".
				s_address = mStrProvince + mStrCity + mStrArea + s_address;
			} else {
				s_address = mEtProvince.getText().toString() + mEtCity.getText().toString()
						+ mEtArea.getText().toString() + s_address;
			}

			// Each press that passes validation starts a new task.
			new AddressAddTask().execute();
		}

	}

	/**
	 * 提交添加地址任务
	 *
	 */
	public class AddressAddTask extends AsyncTask<Void, Void, String> {
		/**
		 * Created and shown on the UI thread before the request, dismissed when the result
		 * arrives.
		 */
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(mContext);
			pd.setMessage("正在提交中...");
			pd.show();
		}

		/**
		 * Returns the server's reply text; any exception leaves it as "", which onPostExecute
		 * treats as a generic failure.
		 */
		@Override
		protected String doInBackground(Void... params) {
			String reportCode = "";
			Protocol protocol = Protocol.getInstance(mContext);

			try {
				List<NameValuePair> p = new ArrayList<NameValuePair>();
				p.add(new BasicNameValuePair("obj.uid", AppShareData.userId));
				p.add(new BasicNameValuePair("obj.realname", s_realname));
				p.add(new BasicNameValuePair("obj.tel", s_tel));
				p.add(new BasicNameValuePair("obj.postcode", s_postcode));
				p.add(new BasicNameValuePair("obj.address", s_address));
				reportCode = protocol.postRequestJsonData("Address_Add", p);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return reportCode;
		}

		/**
		 * "0" means the server refused, "1" means success and is the only case that calls the
		 * listener; anything else shows the generic fail string.
		 */
		protected void onPostExecute(String result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			if ("0".equals(result)) {
				mToastShow.show("地址添加失败");
			} else if ("1".equals(result)) {
				mToastShow.show("地址添加成功");
				if (finishListener != null) {
					finishListener.onFinish(1);
				}
			} else {
				mToastShow.show(R.string.fail);
			}
		};
	}

	/**
	 * 查询省市地区数据库
	 */

	private void select_province() {
		// The province list is built in the background, then the spinner is bound and the city
		// lookup for the first province starts, which in turn loads its areas.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				mProvinceList = new ArrayList<Province>();
				Cursor cursor = mDb.province_select();

				while (cursor.moveToNext()) {
					String provinceID = cursor.getString(cursor.getColumnIndex("provinceID"));
					String province = cursor.getString(cursor.getColumnIndex("province"));
					Province p = new Province(provinceID, province);
					mProvinceList.add(p);
				}
				cursor.close();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				SpinnerAdapter adapter = new SpinnerAdapter(mContext, mProvinceList);
				mSpinnerProvince.setAdapter(adapter);
				selectCity(mProvinceList.get(0).getProvinceID());
			}
		}.execute();
	}

	/**
	 * 根据省ID查询市
	 * 
	 * @param provinceID
	 *            省份ID
	 */

	private void selectCity(final String provinceID) {
		// The query fills a task-local list; mCityList is swapped in only in onPostExecute on the
		// UI thread, so listeners never index a half-filled list. City takes the name before the
		// id, unlike Province.
		new AsyncTask<Void, Void, Void>() {
			// 查询完成后再换下正在使用的列表
			private List<City> cityList = new ArrayList<City>();

			@Override
			protected Void doInBackground(Void... params) {

				Cursor cursor = mDb.city_select(provinceID);
				while (cursor.moveToNext()) {
					String cityID = cursor.getString(cursor.getColumnIndex("cityID"));
					String cityName = cursor.getString(cursor.getColumnIndex("city"));
					City city = new City(cityName, cityID);
					cityList.add(city);
				}
				cursor.close();

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mCityList = cityList;
				CityAdapter adapter = new CityAdapter(mContext, mCityList);
				mSpinnerCity.setAdapter(adapter);
				selectArea(mCityList.get(0).getCityID());
				mStrCity = mCityList.get(0).getCity();
			}
		}.execute();
	}

	/**
	 * 根据市ID查询地区
	 * 
	 * @param cityID
	 *            市ID
	 */
	private void selectArea(final String cityID) {
		// Same pattern as selectCity: rows go into a local list that replaces mAreaList on the UI
		// thread.
		new AsyncTask<Void, Void, Void>() {
			// 查询完成后再换下正在使用的列表
			private List<Area> areaList = new ArrayList<Area>();

			@Override
			protected Void doInBackground(Void... params) {

				Cursor cursor = mDb.area_select(cityID);

				while (cursor.moveToNext()) {
					String areaID = cursor.getString(cursor.getColumnIndex("areaID"));
					String areaName = cursor.getString(cursor.getColumnIndex("area"));
					Area area = new Area(areaName, areaID);
					areaList.add(area);
				}
				cursor.close();

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mAreaList = areaList;
				AreaAdapter adapter = new AreaAdapter(mContext, mAreaList);
				mSpinnerArea.setAdapter(adapter);
				// An empty area list yields "" rather than leaving null, which would otherwise be
				// joined into the address as the text "null".
				mStrArea = mAreaList.isEmpty() ? "" : mAreaList.get(0).getArea();
			}
		}.execute();
	}

	/**
	 * Responds only to a view with id main_right_btn and does not fall back to BaseView's
	 * tag-based navigation.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.main_right_btn) {
			// After toggling, the mode follows spinner visibility: if no location is stored,
			// location() changes nothing, the spinners stay visible and the mode stays true.
			if (mIsFuncLocation) {
				location();
			} else {
				cancelLocation();
			}

			// 未定位到时仍用下拉框选的省市区
			mIsFuncLocation = mSpinnerProvince.getVisibility() == View.VISIBLE;
			update();
		}
	}

	/**
	 * Keeps the button label in step with mIsFuncLocation after each toggle.
	 */
	private void update() {
		if (mIsFuncLocation) {
			mMainRightView.setText("定位");
		} else {
			mMainRightView.setText("取消定位");
		}
	}

	/**
	 * Does nothing when no location is stored; otherwise shows the located province, city and
	 * district in the text fields, hides the spinners and fills the street field.
	 */
	private void location() {
		if (StaticConstant.location != null) {

			mEtProvince.setText(StaticConstant.location.getProvince());
			mEtProvince.setVisibility(View.VISIBLE);
			mSpinnerProvince.setVisibility(View.GONE);

			mEtCity.setText(StaticConstant.location.getCity());
			mEtCity.setVisibility(View.VISIBLE);
			mSpinnerCity.setVisibility(View.GONE);

			mEtArea.setText(StaticConstant.location.getDistrict());
			mEtArea.setVisibility(View.VISIBLE);
			mSpinnerArea.setVisibility(View.GONE);

			mEtAddress.setText(StaticConstant.location.getStreet());

			mMainRightView.setText("取消定位");
		}
	}

	/**
	 * Restores the spinners and clears the street text, so the previous spinner selections are
	 * used again.
	 */
	private void cancelLocation() {

		mEtProvince.setVisibility(View.GONE);
		mSpinnerProvince.setVisibility(View.VISIBLE);

		mEtCity.setVisibility(View.GONE);
		mSpinnerCity.setVisibility(View.VISIBLE);

		mEtArea.setVisibility(View.GONE);
		mSpinnerArea.setVisibility(View.VISIBLE);

		mEtAddress.setText("");
	}

	/**
	 * 完成添加时的回调
	 * 
	 *
	 */
	public static interface AddAddressFinishListener {
		/**
		 * 完成添加时的回调
		 * 
		 * @param result
		 *            添加结果
		 */
		public void onFinish(int result);
	}

}
