/*
 * Collects a new address and submits it to the server. Province, city and area come from one of
 * two sources. The first is three cascading spinners filled from the local database:
 * select_province feeds selectCity, which feeds selectArea, and each preloads the first entry. The
 * second, offered only when GPS has succeeded, is text fields filled from the stored location.
 * mIsFuncLocation is shared by the header button, its label and addAddress: true means the spinner
 * values are used, false means the located text. addAddress validates the form, sends an
 * Address_Add request and closes with RESULT_OK on success.
 */
package tsou.activity.address;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.TsouActivity;
import tsou.activity.adapter.AreaAdapter;
import tsou.activity.adapter.CityAdapter;
import tsou.activity.adapter.SpinnerAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.Area;
import tsou.bean.City;
import tsou.bean.Province;
import tsou.bean.User;
import tsou.database.DatabaseManager;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.Gps;
import tsou.utils.UtilString;

public class AddressInfoActivity extends TsouActivity {
	private EditText mEtRealname;
	private EditText mEtPhone;
	private EditText mEtPostcode;
	private EditText mEtAddress;

	/**
	 * 定位后显示输入框、隐藏下拉框；取消定位后显示下拉框、隐藏输入框
	 */
	private EditText mEtProvince;
	private EditText mEtCity;
	private EditText mEtArea;
	private Spinner mSpinnerProvince;
	private Spinner mSpinnerCity;
	private Spinner mSpinnerArea;

	/**
	 * True while the header button offers locating, which also means addAddress takes province,
	 * city and area from the spinner selections; flipped on every header click.
	 */
	private boolean mIsFuncLocation = true;
	private TsouAsyncTask mTaskAddAddress;
	private List<Province> mProvinceList;
	private SpinnerAdapter mProvinceAdapter; // 省
	private List<City> mCityList;
	private CityAdapter cityAdapter; // 市
	private List<Area> AreaList;
	private AreaAdapter areaAdapter;// 区

	private DatabaseManager mDb; // 数据库
	/**
	 * Names of the current spinner selections, written only by the three spinner listeners and
	 * read by addAddress when not located; they stay null until a selection callback has run.
	 */
	private String mStrProvince;
	private String mStrCity;
	private String mStrArea;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_address_info);
	}

	@Override
	protected void getData() {
		// do nothing
	}

	@Override
	protected void initData() {
		// select_province in initView reads mDb, so that call needs this assignment done first.
		mDb = DatabaseManager.getInstance(this);
		mTaskAddAddress = new TsouAsyncTask(this);
	}

	@Override
	protected void initView() {
		mTvHeaderTitle.setText("添加新地址");
		// The locate toggle is wired only when the GPS helper reports success; otherwise the
		// spinners are the only source for province, city and area.
		if (Gps.sIsSucceed) {
			mBtnHeaderExtra.setVisibility(View.VISIBLE);
			mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The branch is chosen from the old flag value; only afterwards does the flag
					// flip and update relabel the button from the new value.
					if (mIsFuncLocation) {
						location();
					} else {
						cancelLocation();
					}
					mIsFuncLocation = !mIsFuncLocation;
					// mIsFuncLocation为true则显示定位功能,为false则显示取消定位功能
					update();
				}
			});
			update();
		}

		View btnConfirm = findViewById(R.id.confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAddress();
			}
		});

		/** 省市区 可以定位 */
		mEtProvince = (EditText) findViewById(R.id.EtProvince);
		mSpinnerProvince = (Spinner) findViewById(R.id.province);
		mSpinnerProvince
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {
						// Choosing a province rebuilds the city and area lists and resets city and
						// area to their first entries; the get(0) calls assume the database
						// returns at least one city and one area, otherwise they throw.
						selectCity(mProvinceList.get(position).getProvinceID());
						mStrProvince = mProvinceList.get(position)
								.getProvince();
						selectArea(mCityList.get(0).getCityID());
						mStrCity = mCityList.get(0).getCity();
						mStrArea = AreaList.get(0).getArea();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		mEtCity = (EditText) findViewById(R.id.EtCity);
		mSpinnerCity = (Spinner) findViewById(R.id.theCity);
		mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// Same cascade one level down: the areas are reloaded for this city, and the first
				// area stays current until the area spinner reports another choice.
				selectArea(mCityList.get(position).getCityID());
				mStrCity = mCityList.get(position).getCity();
				mStrArea = AreaList.get(0).getArea();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		mEtArea = (EditText) findViewById(R.id.EtArea);
		mSpinnerArea = (Spinner) findViewById(R.id.area);
		mSpinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				mStrArea = AreaList.get(position).getArea();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		/** 非省市区 */
		mEtRealname = (EditText) findViewById(R.id.realname);
		mEtPhone = (EditText) findViewById(R.id.tel);
		mEtPostcode = (EditText) findViewById(R.id.postcode);
		mEtAddress = (EditText) findViewById(R.id.address);

		// Runs only after all three spinners are found and their listeners attached, because it
		// sets their adapters.
		select_province();
	}

	/**
	 * 更新标题栏按钮
	 */
	private void update() {
		if (mIsFuncLocation) {
			mBtnHeaderExtra.setText("定位");
		} else {
			mBtnHeaderExtra.setText("取消定位");
		}
	}

	/**
	 * 定位获取省，市，区，详细地址，并且省市区无法更改
	 */
	private void location() {
		// When no location is stored, nothing changes, so the spinners stay visible.
		if (Gps.sLocation != null) {
			mEtProvince.setText(Gps.sLocation.getProvince());
			mEtProvince.setVisibility(View.VISIBLE);
			mSpinnerProvince.setVisibility(View.GONE);

			mEtCity.setText(Gps.sLocation.getCity());
			mEtCity.setVisibility(View.VISIBLE);
			mSpinnerCity.setVisibility(View.GONE);

			mEtArea.setText(Gps.sLocation.getDistrict());
			mEtArea.setVisibility(View.VISIBLE);
			mSpinnerArea.setVisibility(View.GONE);

			mEtAddress.setText(Gps.sLocation.getStreet());
			mBtnHeaderExtra.setText("取消定位");
		}

	}

	/**
	 * 取消定位，恢复省市区下拉框以便更改，并清空详细地址
	 */
	private void cancelLocation() {
		mEtProvince.setVisibility(View.GONE);
		mSpinnerProvince.setVisibility(View.VISIBLE);
		mEtCity.setVisibility(View.GONE);
		mSpinnerCity.setVisibility(View.VISIBLE);
		mEtArea.setVisibility(View.GONE);
		mSpinnerArea.setVisibility(View.VISIBLE);
		// The spinner strings are kept, so after cancelling, addAddress again uses the last
		// spinner selection.
		mEtAddress.setText("");

	}

	private void addAddress() {
		String s_realname = mEtRealname.getText().toString();
		String s_tel = mEtPhone.getText().toString();
		String s_postcode = mEtPostcode.getText().toString();
		String s_address = mEtAddress.getText().toString();

		// Checks run in form order and only the first empty field gets an error; text made only of
		// spaces counts as filled.
		if (s_realname.equals("")) {
			mEtRealname.setError("名称不能为空！");
		} else if (s_tel.equals("")) {
			mEtPhone.setError("电话不能为空！");
		} else if (s_postcode.equals("")) {
			mEtPostcode.setError("邮编不能为空！");
		} else if (s_address.equals("")) {
			mEtAddress.setError("地址不能为空！");
		} else {
			// Example: spinners on province P, city C and area A with detail text 5 give the
			// address PCA5; in located mode the three text fields are joined the same way.
			if (mIsFuncLocation) {
				s_address = mStrProvince + mStrCity + mStrArea + s_address;
			} else {
				s_address = mEtProvince.getText().toString()
						+ mEtCity.getText().toString()
						+ mEtArea.getText().toString() + s_address;
			}
			TaskData taskData = new TaskData();
			// Every user-entered value goes through UtilString.UTF_8 before it is placed in the
			// query string; the user id is appended as is.
			taskData.mUrl = "Address_Add?obj.uid=" + User.getUserId()
					+ "&obj.realname=" + UtilString.UTF_8(s_realname) + "&obj.tel="
					+ UtilString.UTF_8(s_tel) + "&obj.postcode=" + UtilString.UTF_8(s_postcode)
					+ "&obj.address=" + UtilString.UTF_8(s_address);
			taskData.mDataType = int.class;
			mTaskAddAddress.start(taskData,
					new TsouAsyncTask.OnPostExecuteListener() {
						@Override
						public void onPostExecute(TaskData taskData) {
							// A result code of 1 means the request completed and mResultData holds
							// the int asked for by mDataType; only a server code of 1 counts as
							// success, and RESULT_OK is then returned to the starting activity.
							if (taskData.mResultCode == 1) {
								int returnCode = (Integer) taskData.mResultData;
								if (returnCode == 1) {
									showToast("地址添加成功");
									setResult(RESULT_OK);
									finish();
								} else {
									showToast("地址添加失败");
								}
							} else {
								showToast("地址添加失败,请检查网络");
							}
						}
					}, true);
		}
	}

	/**
	 * 数据库查询省
	 */
	private void select_province() {
		mProvinceList = new ArrayList<Province>();
		Cursor cursor = mDb.province_select();
		while (cursor.moveToNext()) {
			String provinceID, province;
			provinceID = cursor.getString(cursor.getColumnIndex("provinceID"));
			province = cursor.getString(cursor.getColumnIndex("province"));
			Province p = new Province(provinceID, province);
			mProvinceList.add(p);
		}
		cursor.close();

		// The body repeats once per province, so in effect the spinner gets an adapter only when
		// at least one province was read.
		for (int i = 0; i < mProvinceList.size(); i++) {
			mProvinceAdapter = new SpinnerAdapter(AddressInfoActivity.this,
					mProvinceList);
			mSpinnerProvince.setAdapter(mProvinceAdapter);
		}
		// Preloads the cities and areas of the first province; throws if the province table is
		// empty.
		selectCity(mProvinceList.get(0).getProvinceID());
	}

	/**
	 * @param provinceID
	 *            数据库查询市
	 */
	private void selectCity(String provinceID) {
		mCityList = new ArrayList<City>();
		Cursor cursor = mDb.city_select(provinceID);
		while (cursor.moveToNext()) {
			String cityID, city;
			cityID = cursor.getString(cursor.getColumnIndex("cityID"));
			city = cursor.getString(cursor.getColumnIndex("city"));
			// City takes the name first and the id second, the reverse of the Province
			// constructor's argument order.
			City c = new City(city, cityID);
			mCityList.add(c);
		}
		cursor.close();

		for (int i = 0; i < mCityList.size(); i++) {
			cityAdapter = new CityAdapter(AddressInfoActivity.this, mCityList);
			mSpinnerCity.setAdapter(cityAdapter);
		}
		// Preloads the areas of the first city; throws if this province has no cities.
		selectArea(mCityList.get(0).getCityID());
	}

	/**
	 * @param cityID
	 *            数据库查询区
	 */
	private void selectArea(String cityID) {
		AreaList = new ArrayList<Area>();
		Cursor cursor = mDb.area_select(cityID);
		while (cursor.moveToNext()) {
			String areaID, area;
			areaID = cursor.getString(cursor.getColumnIndex("areaID"));
			area = cursor.getString(cursor.getColumnIndex("area"));
			Area c = new Area(area, areaID);
			AreaList.add(c);
		}
		cursor.close();

		for (int i = 0; i < AreaList.size(); i++) {
			areaAdapter = new AreaAdapter(AddressInfoActivity.this, AreaList);
			mSpinnerArea.setAdapter(areaAdapter);
		}
	}

}
