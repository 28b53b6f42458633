package tsou.activity;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import tsou.activity.hand.zsbaoshan.R;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.datacache.DataCacheManager;
import tsou.protocol.Protocol;
import tsou.task.Task;
import tsou.task.TaskManager;
import tsou.utils.DensityUtil;
import tsou.utils.Gps;
import tsou.utils.Utils;

public class TsouApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		initData();
		
		DisplayMetrics metric = getResources().getDisplayMetrics();
		DensityUtil.initInstance(this);
		
		DensityUtil.densityDpi = metric.densityDpi;
		DataCacheManager.init(this);
	
		new Gps(this).LocationGPS();
		
		initImageLoader(getApplicationContext());
		
		getData();
	}
	
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
         .displayer(new BitmapDisplayer() {// 设置图片显示的渐入动画
  			  @Override
  			  public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
  				  Animation animation = AnimationUtils.loadAnimation(imageView.getContext(), android.R.anim.fade_in);
  				  animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
  				  imageView.startAnimation(animation);
  				  imageView.setImageBitmap(bitmap);
  				  return bitmap;
  			  }
  			  })
        .build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs()
        .defaultDisplayImageOptions(options)
		.build();
		ImageLoader.getInstance().init(config);
	}
	
	private void initData() {
		CONST.CID = getResources().getString(R.string.cid);
		CONST.DB_NAME = "TSOUDB" + CONST.CID;
		DataCacheManager.ADVERTISING_DATA = "advertisingdata" + CONST.CID;
		DataCacheManager.CHANNEL_DATA = "channeldata" + CONST.CID;
		NETWORK_CONST.port_serve = getResources().getString(R.string.server_url);
		NETWORK_CONST.url_image_upload = getResources().getString(R.string.image_upload_server_url) + "upload/";
		CONST.USE_WEB_IN_DETAILS = Boolean.valueOf(getResources().getString(R.string.use_web_in_details));
		CONST.USE_COMMENT_COUNT_IN_DETAILS = Boolean.valueOf(getResources().getString(R.string.use_comment_count_in_details));
		CONST.CHANNEL_COUNT_IN_MAIN_TAB = Integer.valueOf(getResources().getString(R.string.channel_count_in_main_tab));
		CONST.HAS_HOME_ADVERTISEMENT = Boolean.valueOf(getResources().getString(R.string.has_home_advertisement));
		CONST.HAS_HOME_PROMOTION = Boolean.valueOf(getResources().getString(R.string.has_home_promotion));
		CONST.HAS_HOME_COMPANY_PROMOTION = Boolean.valueOf(getResources().getString(R.string.has_home_company_promotion));
		CONST.HAS_HOME_COMPANY_RECOMMEND = Boolean.valueOf(getResources().getString(R.string.has_home_company_recommend));
		CONST.HAS_HOME_SEARCH = Boolean.valueOf(getResources().getString(R.string.has_home_search));
		CONST.HAS_HOME_SUB_TABHOST = Boolean.valueOf(getResources().getString(R.string.has_home_sub_tabhost));
		CONST.HAS_MENU_ADVERTISEMENT = Boolean.valueOf(getResources().getString(R.string.has_menu_advertisement));
		CONST.HAS_LIST_ADVERTISEMENT = Boolean.valueOf(getResources().getString(R.string.has_list_advertisement));
		CONST.HAS_MENU_SEARCH = Boolean.valueOf(getResources().getString(R.string.has_menu_search));
		CONST.HAS_LIST_SEARCH = Boolean.valueOf(getResources().getString(R.string.has_list_search));
		CONST.HAS_HEADER_SEARCH = Boolean.valueOf(getResources().getString(R.string.has_header_search));
		CONST.HAS_MAIN_TAB_SWITCH_BTN = Boolean.valueOf(getResources().getString(R.string.has_main_tab_switch_btn));
		CONST.HEADER_BTN_RIGHT = Integer.valueOf(getResources().getString(R.string.header_btn_right));
		CONST.HEADER_BTN_LEFT = Integer.valueOf(getResources().getString(R.string.header_btn_left));
		CONST.HAS_ADV_BTN_PERSONAL = Boolean.valueOf(getResources().getString(R.string.has_adv_btn_personal));
		CONST.HAS_ADV_BTN_SETTINGS = Boolean.valueOf(getResources().getString(R.string.has_adv_btn_settings));
		CONST.ENABLE_ADV_AUTO_SWITCH = Boolean.valueOf(getResources().getString(R.string.enable_adv_auto_switch));
		CONST.HAS_BOOT_SCREEN = Boolean.valueOf(getResources().getString(R.string.has_boot_screen));
		CONST.HAS_AREA = Boolean.valueOf(getResources().getString(R.string.has_area));
		CONST.HAS_NOTIFICATION = Boolean.valueOf(getResources().getString(R.string.has_notification));
		CONST.HAS_HEADER_EXTRA_BTN_GO_TO_HOME_PAGE = Boolean.valueOf(getResources().getString(R.string.has_header_extra_btn_go_to_home_page));
		CONST.HAS_SHOP = Boolean.valueOf(getResources().getString(R.string.has_shop));
		CONST.HAS_SHARE_SOFTWARE = Boolean.valueOf(getResources().getString(R.string.has_share_software));
		CONST.URL_SHARE_SOFTWARE = getResources().getString(R.string.url_share_software);
		CONST.HAS_PERSONAL_SHARE = Boolean.valueOf(getResources().getString(R.string.has_personal_share));
		CONST.HAS_PERSONAL_FORUM = Boolean.valueOf(getResources().getString(R.string.has_personal_forum));
		CONST.HAS_PERSONAL_PRODUCT_COMMENT = Boolean.valueOf(getResources().getString(R.string.has_personal_product_comment));
		CONST.HAS_REGISTER_TYPE = Boolean.valueOf(getResources().getString(R.string.has_register_type));
		CONST.WEATHER_STYLE = Integer.valueOf(getResources().getString(R.string.weather_style));
		CONST.HEADER_MORE_CONTENT = Integer.valueOf(getResources().getString(R.string.header_more_content));
		CONST.HOME_CHANNEL_STYLE = Integer.valueOf(getResources().getString(R.string.home_hand_channel_style));
		CONST.HOME_CHANNEL_LIST_STYLE = Integer.valueOf(getResources().getString(R.string.home_hand_channel_list_style));
		CONST.MAIN_SEARCH_STYLE = Integer.valueOf(getResources().getString(R.string.main_search_style));
		CONST.IS_SHOW_HOME_CHANNEL_TITLE = Boolean.valueOf(getResources().getString(R.string.is_show_home_hand_channel_title));
		CONST.IS_HIDE_HOME_TAB = Boolean.valueOf(getResources().getString(R.string.is_hide_home_tab));
		CONST.ENABLE_PRODUCT_PAY = Boolean.valueOf(getResources().getString(R.string.enable_product_pay));
		CONST.ENABLE_ENCODE_UTF8 = Boolean.valueOf(getResources().getString(R.string.enable_encode_utf8));
		CONST.ENABLE_BROADCAST_CHANNEL = Boolean.valueOf(getResources().getString(R.string.enable_broadcast_channel));
		CONST.ENABLE_BITMAP_LIMIT_SIZE = Boolean.valueOf(getResources().getString(R.string.enable_bitmap_limit_size));
		MainActivity.MAIN_TAB_COUNT = Integer.valueOf(getResources().getString(R.string.main_tab_count));
		
		MainActivity.MAIN_TAB_ID = new int[MainActivity.MAIN_TAB_COUNT];
		for(int i = 0; i < MainActivity.MAIN_TAB_ID.length; i++) {
			String tabString = getResources().getString(MainActivity.MAIN_TAB_STRING_ID[i]);
			int tabId = MainActivity.getTabId(tabString);
			MainActivity.MAIN_TAB_ID[i] = tabId;
			MainActivity.TAB_INDEX[tabId] = i;
		}
	}
	
	private void getData() {
		if (Utils.isConnect(this)) {
			TaskManager.getInstance().submit(new ImeITask(Task.TASK_PRIORITY_NORMAL));
		} else {
			Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
	}
	
	private static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
	
	class ImeITask extends Task {

		public ImeITask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				Protocol.getInstance(getApplicationContext()).getJsonIMEI("http://appserver.example/IMEI/saveImei?imei="+ Utils.getIMEI(getApplicationContext())+ "&soft=" + getString(com.sylavik.share.library.food.R.string.app_name) + "&id="
				+ CONST.CID);
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			}
		}
	}
}
