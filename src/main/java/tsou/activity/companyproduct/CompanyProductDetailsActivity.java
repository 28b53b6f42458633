package tsou.activity.companyproduct;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import tsou.activity.Skip;
import tsou.activity.TsouActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.CompanyBean;
import tsou.bean.CompanyProductBean;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.ImageUtils;

/**
 * 企业产品详细：产品图片、名称、发布时间、内容，所属企业（点击查看企业），收藏企业
 * 
 * Intent参数：Id 企业编号，Type 企业类型，Title 产品名称，ProductId 产品编号
 */
public class CompanyProductDetailsActivity extends TsouActivity {

	/** 产品编号 */
	private String mProductId;

	private ImageView mIvLogo;
	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvContent;
	private TextView mTvCompany;

	/** 所属企业 */
	private CompanyBean mCompanyData;

	private TsouAsyncTask mTaskGetProductData;
	private TsouAsyncTask mTaskGetCompanyData;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_company_product_details);
	}

	@Override
	protected void initData() {
		mProductId = getIntent().getStringExtra("ProductId");
		mProductId = (mProductId == null ? "" : mProductId);

		mTaskGetProductData = new TsouAsyncTask(this);
		mTaskGetCompanyData = new TsouAsyncTask(this);
	}

	@Override
	protected void initView() {
		mTvHeaderTitle.setText("产品详情");

		mIvLogo = (ImageView) findViewById(R.id.logo);
		mTvTitle = (TextView) findViewById(com.sylavik.share.library.food.R.id.title);
		mTvTitle.setText(mTitle);
		mTvTime = (TextView) findViewById(R.id.time);
		mTvContent = (TextView) findViewById(R.id.content);

		mTvCompany = (TextView) findViewById(R.id.company);
		mTvCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Skip.skipActivity(CompanyProductDetailsActivity.this, mCompanyData);
			}
		});

		findViewById(R.id.btnCollect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});
	}

	@Override
	protected void getData() {
		getProductData();
		getCompanyData();
	}

	/**
	 * 产品信息
	 */
	private void getProductData() {
		TaskData taskData = new TaskData();
		taskData.mUrl = "CompanyPro_Json?id=" + mProductId;
		taskData.mDataType = new TypeToken<CompanyProductBean>() {
		}.getType();

		mTaskGetProductData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				if (taskData.mResultCode == 1) {
					CompanyProductBean data = (CompanyProductBean) taskData.mResultData;
					mTvTitle.setText(data.getTitle());
					mTvTime.setText(data.getRegtime());
					mTvContent.setText(Html.fromHtml(data.getContent()));
					ImageUtils.displayImage(data.getLogo(), mIvLogo);
				} else {
					showToast(R.string.get_data_fail);
				}
			}
		}, true);
	}

	/**
	 * 所属企业
	 */
	private void getCompanyData() {
		TaskData taskData = new TaskData();
		taskData.mUrl = "Company_Json?id=" + mId;
		taskData.mDataType = new TypeToken<CompanyBean>() {
		}.getType();

		mTaskGetCompanyData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				if (taskData.mResultCode == 1) {
					mCompanyData = (CompanyBean) taskData.mResultData;
					mTvCompany.setText(mCompanyData.getTitle());
					// 收藏的是所属企业
					mTitle = mCompanyData.getTitle();
				}
			}
		});
	}

}
