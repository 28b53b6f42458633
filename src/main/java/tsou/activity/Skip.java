/*
 * Turns channel beans, content beans and type/id pairs into Intents that open list, detail, web or
 * custom screens, and builds the request (relative url plus Gson element type) that a channel's
 * list screen loads. The skipActivity overloads resolve an Intent through the matching
 * getSkipIntent overload and start it at once. Channel intents branch first on the channel type
 * and then on its typeId. Content beans are mapped onto the four-argument detail overload. Results
 * also depend on shared static state read at call time: the user's login state, CONST flags and
 * the Gps coordinates.
 */
package tsou.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.blog.BlogListActivity;
import tsou.activity.channel.BlockListActivity;
import tsou.activity.channel.ColumnClassifyListActivity;
import tsou.activity.channel.MenuActivity;
import tsou.activity.channel.MenuBlockListActivity;
import tsou.activity.channel.MenuGridListActivity;
import tsou.activity.company.CompanyListActivity;
import tsou.activity.companyproduct.CompanyProductDetailsActivity;
import tsou.activity.group.GroupListActivity;
import tsou.activity.image.ImageListActivity;
import tsou.activity.map.BaiduMapActivity;
import tsou.activity.needs.NeedsListActivity;
import tsou.activity.needs.NeedsPublishActivity;
import tsou.activity.news.NewsListActivity;
import tsou.activity.personal.LoginOrRegister;
import tsou.activity.personal.MainPersonalCenterActivity;
import tsou.activity.product.ProductCartListActivity;
import tsou.activity.product.ProductHotListActivity;
import tsou.activity.product.ProductListActivity;
import tsou.activity.product.ProductOrderListActivity;
import tsou.activity.product.ProductTopListActivity;
import tsou.activity.search.MainSearchActivity;
import tsou.activity.shop.FamousPersonListActivity;
import tsou.activity.shop.ShopListActivity;
import tsou.activity.shop.ShopProductCidListActivity;
import tsou.activity.show.ShowListActivity;
import tsou.bean.BlogBean;
import tsou.bean.ChannelBean;
import tsou.bean.CollectBean;
import tsou.bean.CommentsBean;
import tsou.bean.CompanyBean;
import tsou.bean.CompanyProductBean;
import tsou.bean.GroupBean;
import tsou.bean.ImageBean;
import tsou.bean.NeedsBean;
import tsou.bean.NewsBean;
import tsou.bean.ProductBean;
import tsou.bean.ProductCartBean;
import tsou.bean.ShopBean;
import tsou.bean.ShowBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;
import tsou.protocol.TaskData;
import tsou.utils.Gps;

/**
 * Static helpers only. Each dispatch calls equals on the type string it is given, so a null type
 * throws NullPointerException everywhere except getDataType, which checks for null.
 */
public class Skip {

	/**
	 * Log tag for the verbose message written when a channel type matches no branch.
	 */
	private static final String TAG = "Skip";

	/**
	 * null safety call getSkipIntent(Context, ChannelBean)
	 */
	public static void skipActivity(Context context, Object bean){

		// A null bean returns early and no screen is opened.
		if(bean == null){
			return;
		}

		if(bean instanceof ChannelBean){

			ChannelBean cb = (ChannelBean) bean;
			// A channel passes its own area field on as the Area extra, so callers don't have to
			// supply it.
			skipActivity(context, cb, cb.area);

		}else{
			// Every non-channel bean goes through getSkipIntent(Context, Object), which returns
			// null for bean classes it does not match.
			context.startActivity(getSkipIntent(context, bean));
		}
	}

	/**
	 * @param context
	 * @param cb
	 * @param area targeting
	 */
	public static void skipActivity(Context context, ChannelBean cb, String area){

		context.startActivity(getSkipIntent(context, cb, area));
	}

	/**
	 * Only the CUSTOM type with the personal, map or settings id sets a target class here; any
	 * other type or id leaves the intent without a component.
	 */
	public static void skipActivity(Context context, String type, String id){

		Intent intent = new Intent();

		if(type.equals(TYPE_CONST.CUSTOM)){
			if(id.equals(TYPE_CONST.CUSTOM_PERSONAL)){
				// Login is checked when the method is called, so a logged-out user is sent to
				// LoginOrRegister instead of the personal center.
				if(User.isUserLogined()){
					intent.setClass(context, MainPersonalCenterActivity.class);
				}else{
					intent.setClass(context, LoginOrRegister.class);
				}

			}else if(id.equals(TYPE_CONST.CUSTOM_MAP)){
				intent.setClass(context, BaiduMapActivity.class);

			}else if(id.equals(TYPE_CONST.CUSTOM_SETTINGS)){
				intent.setClass(context, MainSettingActivity.class);
			}
		}

		context.startActivity(intent);
	}

	/**
	 * Uses the channel's own area; cb must not be null because cb.area is read before delegating.
	 */
	public static Intent getSkipIntent(Context context, ChannelBean cb){
		return getSkipIntent(context, cb, cb.area);
	}

	/**
	 * "Type" cb.getType() Channel/Needs/Product ...<br>
	 * "TypeId" cb.getTypeid()<br>
	 * "Id" cb.getChid()<br>
	 * "Title" title of channel<br>
	 * "Area" Area of current position
	 * @param context
	 * @param cb
	 * @param area targeting
	 * @return
	 */
	public static Intent getSkipIntent(Context context, ChannelBean cb, String area){

		String type = cb.getType();
		String typeId = cb.getTypeid();

		// The common extras are written before dispatch so every target reads the same keys; a
		// later putExtra with the same key, as for Id below, replaces the earlier value.
		Intent intent = new Intent();
		intent.putExtra("Type", type);
		intent.putExtra("TypeId", typeId);
		intent.putExtra("Id", cb.getChid());
		intent.putExtra("Title", cb.getTitle());
		intent.putExtra("Area", area);

		//category
		if(type.equals(TYPE_CONST.MENU)){
			// The chid check comes before any typeId test, so channel 8501 opens BlockListActivity
			// whatever its typeId is.
			if(cb.getChid().equals("8501")){
				intent.setClass(context, BlockListActivity.class);

			}else if(typeId.equals(TYPE_CONST.MENU_LIST) || typeId.equals(TYPE_CONST.MENU_LIST_ADD_ALL)){
				intent.setClass(context, ColumnClassifyListActivity.class);

			}else if(typeId.equals(TYPE_CONST.MENU_LIST_MAP)){
				// The map variant keeps ColumnClassifyListActivity but replaces the channel's Id
				// with the fixed value 4931.
				intent.putExtra("Id", "4931");
				intent.setClass(context, ColumnClassifyListActivity.class);

			}else if(typeId.equals(TYPE_CONST.MENU_LIST_BLOCK)){
				intent.setClass(context, MenuBlockListActivity.class);

			}else if(typeId.equals(TYPE_CONST.MENU_GRID)){
				intent.setClass(context, MenuGridListActivity.class);

			}else if(typeId.equals(TYPE_CONST.MENU_DEFAULT_TOP)){
				intent.setClass(context, MenuActivity.class);

			}else{
				// An unrecognised menu typeId falls back to the same screen as MENU_LIST.
				intent.setClass(context, ColumnClassifyListActivity.class);
			}

		}else if(type.equals(TYPE_CONST.IMAGE)){

			intent.setClass(context, ImageListActivity.class);

		}else if(type.equals(TYPE_CONST.COMPANY)){

			intent.setClass(context, CompanyListActivity.class);

		}else if(type.equals(TYPE_CONST.NEWS)){

			intent.setClass(context, NewsListActivity.class);

		}else if(type.equals(TYPE_CONST.BLOG)){

			intent.setClass(context, BlogListActivity.class);

		}else if(type.equals(TYPE_CONST.TXT)){

			if(typeId.equals(TYPE_CONST.TXT_SHOP)){
				intent.setClass(context, ShopListActivity.class);

			}else if(typeId.equals(TYPE_CONST.TXT_STAR)){
				intent.setClass(context, FamousPersonListActivity.class);

			}else if(typeId.equals(TYPE_CONST.TXT_LINK)){

				// Link channels keep their target address in the channel content, which is passed
				// on as the Url extra.
				intent.putExtra("Url", cb.getContent());
				intent.setClass(context, TsouWebActivity.class);

			}else if(typeId.equals(TYPE_CONST.TXT_PRODUCT)){
				intent.setClass(context, ShopProductCidListActivity.class);

			}else if(typeId.equals(TYPE_CONST.TXT_PRODUCT_HOT)){
				// The hot and top product lists both override Id with the same fixed value 13771,
				// whatever the channel id is.
				intent.putExtra("Id", "13771");
				intent.setClass(context, ProductHotListActivity.class);

			}else if(typeId.equals(TYPE_CONST.TXT_PRODUCT_TOP)){
				intent.putExtra("Id", "13771");
				intent.setClass(context, ProductTopListActivity.class);

			}else if(typeId.equals(TYPE_CONST.TXT_CONTENT_ZUNYI)){
				intent.setClass(context, MainAboutAsActivity.class);

			}else{
				// Any TXT typeId not matched above is also treated as a web page built from the
				// channel content.
				intent.putExtra("Url", cb.getContent());
				intent.setClass(context, TsouWebActivity.class);
			}


		}else if(type.equals(TYPE_CONST.PRODUCT)){
			intent.setClass(context, ProductListActivity.class);

		}else if(type.equals(TYPE_CONST.GROUP)){
			intent.setClass(context, GroupListActivity.class);

		}else if(type.equals(TYPE_CONST.SHOW)){
			intent.setClass(context, ShowListActivity.class);

		}else if(type.equals(TYPE_CONST.NEEDS)){

			// For purchase or supply channels the typeId itself becomes NeedsType. Every other
			// needs channel reads cb.getNeedsType(), which must not be null because equals is
			// called on it.
			if(typeId.equals(TYPE_CONST.NEEDS_PURCHASE) || typeId.equals(TYPE_CONST.NEEDS_SUPPLY)){
				intent.putExtra("NeedsType", typeId);
				intent.setClass(context, NeedsListActivity.class);

			}else{
				String needsType = cb.getNeedsType();
				intent.putExtra("NeedsType", needsType);

				if(needsType.equals(TYPE_CONST.NEEDS_MENU)){
					intent.setClass(context, MenuActivity.class);

				}else if(needsType.equals(TYPE_CONST.NEEDS_PUBLISH)){
					intent.setClass(context, NeedsPublishActivity.class);

				}else{
					intent.setClass(context, NeedsListActivity.class);
				}
			}

		}else if(type.equals(TYPE_CONST.FIXED_MENU)){ 
			// FIXED_MENU opens the image list, matching getTaskData, which loads News_List as
			// ImageBean items for this type.
			intent.setClass(context, ImageListActivity.class);

		}else if(type.equals(TYPE_CONST.CUSTOM)){

			// Cart and order screens require a logged-in user and otherwise open LoginOrRegister.
			// Any unmatched CUSTOM typeId falls through to the personal center, with the same
			// login check.
			if(typeId.equals(TYPE_CONST.CUSTOM_SETTINGS)){
				intent.setClass(context, MainSettingActivity.class);

			}else if(typeId.equals(TYPE_CONST.CUSTOM_SEARCH)){
				intent.setClass(context, MainSearchActivity.class);

			}else if(typeId.equals(TYPE_CONST.CUSTOM_CART)){
				if(User.isUserLogined()){
					intent.setClass(context, ProductCartListActivity.class);
				}else{
					intent.setClass(context, LoginOrRegister.class);
				}

			}else if(typeId.equals(TYPE_CONST.CUSTOM_ORDER)){
				if(User.isUserLogined()){
					intent.setClass(context, ProductOrderListActivity.class);
				}else{
					intent.setClass(context, LoginOrRegister.class);
				}

			}else if(typeId.equals(TYPE_CONST.CUSTOM_MAP)){
				intent.setClass(context, BaiduMapActivity.class);

			}else{
				if(User.isUserLogined()){
					intent.setClass(context, MainPersonalCenterActivity.class);
				}else{
					intent.setClass(context, LoginOrRegister.class);
				}
			}

		}else{
			// Unknown types are logged and still get a target class, so this overload always
			// returns an intent with a component set.
			Log.v(TAG, "invalid type:" + type);
			intent.setClass(context, ImageListActivity.class);
		}

		return intent;
	}

	/**
	 * 没有数据类型只返回null
	 * @param context
	 * @param bean
	 * @return
	 */
	public static Intent getSkipIntent(Context context, Object bean){

		// Stays null for a null bean or an unmatched bean class. Comment, collect and cart beans
		// return directly from their branches.
		Intent intent = null;

		if(bean instanceof NewsBean){
			NewsBean newsBean = (NewsBean) bean;
			intent = getSkipIntent(context, TYPE_CONST.NEWS, newsBean.getIid(), newsBean.getTitle());

		}else if(bean instanceof ImageBean){
			ImageBean imageBean = (ImageBean) bean;
			intent = getSkipIntent(context, TYPE_CONST.IMAGE, imageBean.getIid(), imageBean.getTitle());

		}else if(bean instanceof CompanyBean){
			CompanyBean cb = (CompanyBean) bean;
			intent = getSkipIntent(context, TYPE_CONST.COMPANY, cb.getId(), cb.getTitle());

		}else if(bean instanceof ProductBean){
			ProductBean pb = (ProductBean) bean;
			intent = getSkipIntent(context, TYPE_CONST.PRODUCT, pb.getProid(), pb.getTitle());

		}else if(bean instanceof BlogBean){
			BlogBean bb = (BlogBean) bean;
			intent = getSkipIntent(context, TYPE_CONST.BLOG, bb.getBid(), bb.getTitle());

		}else if(bean instanceof GroupBean){
			GroupBean gb = (GroupBean) bean;
			intent = getSkipIntent(context, TYPE_CONST.GROUP, gb.getGid(), gb.getTitle());

			//can pay group product?
			gb.update();
			long span = gb.getSpan();
			intent.putExtra("EnablePay", span <= 0);

		}else if(bean instanceof ShowBean){
			ShowBean sb = (ShowBean) bean;
			intent = getSkipIntent(context, TYPE_CONST.SHOW, sb.getId(), sb.getTitle());

		}else if(bean instanceof NeedsBean){
			NeedsBean nb = (NeedsBean) bean;
			intent = getSkipIntent(context, TYPE_CONST.NEEDS, nb.getId(), nb.getTitle());
			// Needs details also carry the publisher's user id and company contact fields as
			// extras.
			intent.putExtra("UserId", nb.getUid());
			intent.putExtra("CompanyName", nb.getCompany());
			intent.putExtra("CompanyAddress", nb.getAddress());
			intent.putExtra("CompanyPhone", nb.getTel());

		}else if(bean instanceof CompanyProductBean){
			CompanyProductBean cpb = (CompanyProductBean) bean;
			// Company products build their own intent: Id holds the company id, ProductId holds
			// the product id, and the target is CompanyProductDetailsActivity, not the shared
			// detail screen.
			intent = new Intent();
			intent.putExtra("Id", cpb.getCompanyid());
			intent.putExtra("Title", cpb.getTitle());
			intent.putExtra("ProductId", cpb.getId());
			intent.putExtra("Type", TYPE_CONST.COMPANY);
			intent.setClass(context, CompanyProductDetailsActivity.class);

		}else if(bean instanceof CommentsBean){
			CommentsBean cb = (CommentsBean) bean;
			// Comments and collects store their own type string, so the detail screen is chosen by
			// that stored type rather than by the bean class.
			return getSkipIntent(context, cb.getType(), cb.getLinkid(), cb.getTitle());

		}else if(bean instanceof CollectBean){
			CollectBean cb = (CollectBean) bean;
			return getSkipIntent(context, cb.getInfotype(), cb.getInfoid(), cb.getInfotitle());

		}else if(bean instanceof ProductCartBean){
			ProductCartBean pcb = (ProductCartBean) bean;
			// Only an IsGroup value of exactly "1" opens a group detail; null or any other value
			// opens a product detail for the same proid.
			if(pcb.getIsGroup()!=null && pcb.getIsGroup().equals("1")){
				return getSkipIntent(context, TYPE_CONST.GROUP, pcb.getProid(), pcb.getTitle());

			}else{
				return getSkipIntent(context, TYPE_CONST.PRODUCT, pcb.getProid(), pcb.getTitle());
			}
		}

		return intent;
	}

	/**
	 * 
	 * @param context
	 * @param type {news/image/...}
	 * @param id
	 * @param title
	 * @return
	 */
	public static Intent getSkipIntent(Context context, String type, String id, String title){

		// All detail screens receive the same three extras. The global CONST.USE_WEB_IN_DETAILS
		// flag alone decides between WebMessage and TsouDetailsActivity.
		Intent intent = new Intent();
		intent.putExtra("Id", id);
		intent.putExtra("Type", type);
		intent.putExtra("Title", title);

		if(CONST.USE_WEB_IN_DETAILS){
			intent.setClass(context, WebMessage.class);
		}else{
			intent.setClass(context, TsouDetailsActivity.class);
		}
		return intent;
	}

	/**
	 * @param type TYPE_* Constant
	 * @return TypeToken.getType()
	 */
	public static Type getDataType(String type){

		// Returns null for a null type or any unmatched type such as TXT or CUSTOM. NEWS and IMAGE
		// both parse as a single NewsBean, and each anonymous TypeToken subclass captures its
		// generic type for Gson.
		Type dataType = null;
		if(type!=null){

			if(type.equals(TYPE_CONST.NEWS) || type.equals(TYPE_CONST.IMAGE)){
				dataType = new TypeToken<NewsBean>() {}.getType();

			}else if(type.equals(TYPE_CONST.COMPANY)){
				dataType = new TypeToken<CompanyBean>() {}.getType();

			}else if(type.equals(TYPE_CONST.BLOG)){
				dataType = new TypeToken<BlogBean>() {}.getType();

			}else if(type.equals(TYPE_CONST.NEEDS)){
				dataType = new TypeToken<NeedsBean>() {}.getType();

			}else if(type.equals(TYPE_CONST.PRODUCT)){
				dataType = new TypeToken<ProductBean>() {}.getType();

			}else if(type.equals(TYPE_CONST.GROUP)){
				dataType = new TypeToken<GroupBean>() {}.getType();

			}else if(type.equals(TYPE_CONST.SHOW)){
				dataType = new TypeToken<ShowBean>() {}.getType();

			}else if(type.equals(TYPE_CONST.MENU)){
				dataType = new TypeToken<ChannelBean>() {}.getType();
			}
		}

		return dataType;
	}

	/**
	 * do not include IMAGE CUSTOM etc
	 * @param type
	 * @return
	 */
	public static Class<?> getSearchClass(String type){

		// Every type not listed, IMAGE included, falls back to NewsListActivity.
		return	type.equals(TYPE_CONST.PRODUCT) ? ProductListActivity.class
				:type.equals(TYPE_CONST.COMPANY) ? CompanyListActivity.class
				:type.equals(TYPE_CONST.NEEDS) ? NeedsListActivity.class
				:type.equals(TYPE_CONST.SHOW) ? ShowListActivity.class
				: NewsListActivity.class;
	}

	/**
	 * Builds the list url and list data type of a channel.<br>
	 * Do not include CUSTOM etc<br>
	 * For plain TXT content the url is the channel content and mDataType is int.class
	 */
	public static TaskData getTaskData(ChannelBean cb){

		// NEEDS_PUBLISH and CUSTOM channels get this TaskData back with mUrl and mDataType left
		// untouched.
		TaskData taskData = new TaskData();

		String type = cb.getType();
		String typeId = cb.getTypeid();
		String id = cb.getChid();

		if(type.equals(TYPE_CONST.MENU)){

			// Urls are relative paths with the channel id appended as-is, e.g. chid 12 gives
			// "Channel_List?id=12".
			taskData.mUrl = "Channel_List?id=" + id;
			taskData.mDataType = new TypeToken<ArrayList<ChannelBean>>() {}.getType();

		}else if(type.equals(TYPE_CONST.IMAGE)){

			taskData.mUrl = "News_List?id=" + id ;
			taskData.mDataType = new TypeToken<ArrayList<ImageBean>>() {}.getType();

		}else if(type.equals(TYPE_CONST.COMPANY)){
			if(typeId.equals(TYPE_CONST.COMPANY_DISPLAY_USAGE)){
				// The current Gps static coordinates are read when the url is built, so they must
				// be set beforehand; id 12 with lat 30.5 and lng 120.1 gives
				// "Company_List?id=12&lat=30.5&lng=120.1".
				taskData.mUrl = "Company_List?id=" + id + "&lat=" + Gps.sLatitude + "&lng=" + Gps.sLongitude;
				taskData.mDataType = new TypeToken<ArrayList<CompanyBean>>() {}.getType();

			}else{
				taskData.mUrl = "Company_List?id=" + id ;
				taskData.mDataType = new TypeToken<ArrayList<CompanyBean>>() {}.getType();
			}

		}else if(type.equals(TYPE_CONST.NEWS)){

			taskData.mUrl = "News_List?id=" + id  ;
			taskData.mDataType = new TypeToken<ArrayList<NewsBean>>() {}.getType();

		}else if(type.equals(TYPE_CONST.BLOG)){

			taskData.mUrl = "Blog_List?id=" + id  ;
			taskData.mDataType = new TypeToken<ArrayList<BlogBean>>() {}.getType();

		}else if(type.equals(TYPE_CONST.TXT)){

			if(typeId.equals(TYPE_CONST.TXT_SHOP)){

				// Shop and star lists are keyed by CONST.CID instead of the channel id, and both
				// parse as ShopBean lists.
				taskData.mUrl = "UserView_ShopList?cid=" + CONST.CID; 
				taskData.mDataType = new TypeToken<ArrayList<ShopBean>>() {}.getType();

			}else if(typeId.equals(TYPE_CONST.TXT_STAR)){

				taskData.mUrl = "UserView_UserList?cid=" + CONST.CID; 
				taskData.mDataType = new TypeToken<ArrayList<ShopBean>>() {}.getType();

			}else{
				taskData.mUrl = cb.getContent();
				// For other TXT channels the url is the channel content itself, and int.class
				// marks the result as having no bean list.
				taskData.mDataType = int.class;
			}

		}else if(type.equals(TYPE_CONST.PRODUCT)){

			taskData.mUrl = "Pro_List?id=" + id  ;
			taskData.mDataType = new TypeToken<ArrayList<ProductBean>>() {}.getType();

		}else if(type.equals(TYPE_CONST.GROUP)){

			taskData.mUrl = "Group_List?id=" + id  ;
			taskData.mDataType = new TypeToken<ArrayList<GroupBean>>() {}.getType();

		}else if(type.equals(TYPE_CONST.SHOW)){

			taskData.mUrl = "Show_List?id=" + id  ;
			taskData.mDataType = new TypeToken<ArrayList<ShowBean>>() {}.getType();

		}else if(type.equals(TYPE_CONST.NEEDS)){

			String needsType = cb.getNeedsType();

			// cb.getNeedsType() must not be null because equals is called on it; menu-style needs
			// channels load a channel list like MENU.
			if(needsType.equals(TYPE_CONST.NEEDS_MENU)){
				taskData.mUrl = "Channel_List?id=" + id  ;
				taskData.mDataType = new TypeToken<ArrayList<ChannelBean>>() {}.getType();

			}else if(needsType.equals(TYPE_CONST.NEEDS_PUBLISH)){
				//no list data for the publish page

			}else{
				// The needs type is appended as the type parameter, so one channel id can serve
				// different needs lists.
				taskData.mUrl = "Needs_List?id=" + id  + "&type=" + needsType ;
				taskData.mDataType = new TypeToken<ArrayList<NeedsBean>>() {}.getType();
			}

		}else if(type.equals(TYPE_CONST.FIXED_MENU)){ 

			taskData.mUrl = "News_List?id=" + id  ;
			taskData.mDataType = new TypeToken<ArrayList<ImageBean>>() {}.getType();

		}else if(type.equals(TYPE_CONST.CUSTOM)){

			//custom channels have no task data
		}

		return taskData;
	}

	public static void skipSearchActivity(Context context, String type, String title, String searchword) {

		// The search term and the IsSearchResult flag go to whichever list screen getSearchClass
		// picks for the type.
		Intent intent = new Intent();
		intent.putExtra("SearchWord", searchword);
		intent.putExtra("IsSearchResult", true);
		intent.putExtra("Title", title);

		intent.setClass(context, getSearchClass(type));

		// Company search results also get TypeId COMPANY_1IMAGE, which no other searched type
		// receives.
		if(type.equals(TYPE_CONST.COMPANY)) {
			intent.putExtra("TypeId", TYPE_CONST.COMPANY_1IMAGE);
		}
		context.startActivity(intent);
	}
}
