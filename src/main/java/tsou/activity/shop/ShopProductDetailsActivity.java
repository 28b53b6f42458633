/*
 * Shows one shop product fetched by mId and lets a logged-in user add it to the shopping cart.
 * Adding takes two steps. The add button opens the address list for a result. Only a RESULT_OK
 * reply carrying an address then sends the ShopOrder_Add request with that address. A login check
 * guards each entry point, and a user who is not logged in is sent to LoginOrRegister. The header
 * button opens the cart.
 */
package tsou.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import tsou.activity.TsouActivity;
import tsou.activity.address.AddressListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.ProductDetailBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.ImageUtils;

/**
 * 商城详情
 */
public class ShopProductDetailsActivity extends TsouActivity{

	/**
	 * Request code for the address picker; it only counts when paired with RESULT_OK.
	 */
	private final static int REQUEST_CODE_ADDRESS = 1; 
	private TsouAsyncTask mTaskAddShopping;
	private TsouAsyncTask mTaskGetShopProduct;

	/**
	 * Address from the picker, appended to the add-order URL. It stays empty until the first OK
	 * result.
	 */
	private String mAddress = ""; 
	
	private ProductDetailBean mProductData;
	
	private ImageView mIvLogo;
	private TextView mTvPrice;
	private TextView mTvDetails;
	private TextView mTvPublishTime;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_product_details_web);
	}

	@Override
	protected void initData() {
		mTaskAddShopping = new TsouAsyncTask(this);
		mTaskGetShopProduct = new TsouAsyncTask(this);
	}

	@Override
	protected void initView() {
		// Turns the header extra button into a login-gated shortcut to the cart list.
		mBtnHeaderExtra.setVisibility(View.VISIBLE);
		mBtnHeaderExtra.setText(R.string.shoppingCart);
		mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!User.isUserLogined()) {
					startActivity(new Intent(ShopProductDetailsActivity.this,
							LoginOrRegister.class));
				} else {
					Intent intent = new Intent(
							ShopProductDetailsActivity.this,
							ShopCartListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		mIvLogo = (ImageView) findViewById(R.id.logo);
		mTvPrice = (TextView) findViewById(R.id.price);
		mTvDetails = (TextView) findViewById(R.id.details);
		mTvPublishTime = (TextView) findViewById(R.id.time);

		Button btnAddShoppingCart = (Button) findViewById(R.id.addShopping);
		btnAddShoppingCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAddress();
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK){
			// Reads the "Address" extra only on RESULT_OK, so a cancelled pick adds nothing.
			mAddress = data.getStringExtra("Address"); 
			
			addShopping();  
		}
	}
	
	@Override
	protected void getData() {
		TaskData taskData = new TaskData();
		// mId is the inherited product id sent along with the app cid.
		taskData.mUrl = "ShopPro_Json?cid=" + CONST.CID + "&id=" + mId;
		taskData.mDataType = new TypeToken<ProductDetailBean>() {
		}.getType();
		mTaskGetShopProduct.start(taskData,
				new TsouAsyncTask.OnPostExecuteListener() {

					@Override
					public void onPostExecute(TaskData taskData) {
						if (taskData.mResultCode == 1) {
							// Stored and shown only when mResultCode is 1; otherwise the views
							// keep their layout defaults.
							mProductData = (ProductDetailBean) taskData.mResultData;
							updateView(mProductData) ; 
						} else {
							Toast.makeText(ShopProductDetailsActivity.this,
									R.string.get_data_fail, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	
	}

	private void updateView(ProductDetailBean data){
		mTvPrice.setText("￥" + data.getPrice());
		ImageUtils.displayImage(data.getLogo(), mIvLogo);
		mTvPublishTime.setText("发布时间：" + data.getRegtime());
		mTvDetails.setText(getDetail(data)) ; 
	}
	
	/**
	 * Joins title, description and content, each under a label line, with blank lines between
	 * them. For title "A", description "B" and content "C" the result is
	 * "标题：\nA\n\n描述：\nB\n\n内容：\nC".
	 */
	private String getDetail(ProductDetailBean data){
		return "标题：\n" + data.getTitle()+ "\n"
				+"\n"+ 
				"描述：\n" +data.getDes()+ "\n"
				+"\n"+ 
				"内容：\n" + data.getContent() ;  
	}
	
	private void addShopping(){
		// Repeats the login check made in selectAddress before sending the order.
		if (!User.isUserLogined()) {
			startActivity(new Intent(ShopProductDetailsActivity.this,
					LoginOrRegister.class));
		} else {
			TaskData taskData = new TaskData();
			taskData.mUrl = "ShopOrder_Add?"
					+ "id=" + mId 
					+ "&obj.uid=" + User.getUserId()
					+ "&obj.cid=" + CONST.CID
					+ "&obj.addr=" + mAddress ;
			// The server replies with a bare int code.
			taskData.mDataType = int.class;

			mTaskAddShopping.start(taskData,
					new TsouAsyncTask.OnPostExecuteListener() {

						@Override
						public void onPostExecute(TaskData taskData) {
							if (taskData.mResultCode == 1) {
								
								
								int returnCode = (Integer) taskData.mResultData;
								// A code of 1 means added. A code of -1 means already ordered, and
								// the toast points the user to the cart to change the quantity.
								// Any other code, or a failed request, shows the retry message.
								if (returnCode == 1) {
									Toast.makeText(
											ShopProductDetailsActivity.this,
											"已成功添加到购物车", Toast.LENGTH_SHORT)
											.show();
								} else if (returnCode == - 1) {
									Toast.makeText(
											ShopProductDetailsActivity.this,
											"不能重复抢购，如需要，可以到购物车更改抢购数量",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											ShopProductDetailsActivity.this,
											"抢购失败，请重新尝试",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								showToast("抢购失败，请重新尝试") ; 
							}
						}
					});

		}
	}
	
	
	/**
	 * First step of the add flow. Its OK result is handled in onActivityResult, which calls
	 * addShopping.
	 */
	private void selectAddress(){
		if (!User.isUserLogined()) {
			startActivity(new Intent(ShopProductDetailsActivity.this,
					LoginOrRegister.class));
		} else {			
			Intent intent = new Intent(this, AddressListActivity.class) ; 
			startActivityForResult(intent, REQUEST_CODE_ADDRESS) ; 
		}
	}

}
