/*
 * Shows a list of channel entries taken from MainHomeHandActivity's shared static channel list,
 * followed by two fixed custom entries, and opens the tapped entry through Skip.skipActivity. When
 * CONST.ENABLE_BROADCAST_CHANNEL is set, a receiver registered in initData reloads the list
 * whenever MainHomeHandActivity.ACTION_HANDLE_CHANNEL is broadcast, and onDestroy unregisters it
 * under the same flag. getData relies on the adapter that initView creates.
 */
package tsou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import tsou.activity.adapter.ChannelAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

public class MainMoreActivity extends TsouActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = "MainMoreActivity";
	
	private ListView mListView;
	private ChannelAdapter mListAdapter;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main_more);
	}

	@Override
	protected void initData() {
		mEnableBackIntercept = true;
		registerBroadcastReceiver();
	}

	@Override
	protected void initView() {
		mTvHeaderTitle.setText("更多");
		mListView = (ListView) findViewById(R.id.list);
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);
		mListAdapter = new ChannelAdapter(this);
		mListView.setAdapter(mListAdapter);
	}

	/**
	 * The shared list is skipped when it is null, but the personal-center and settings entries are
	 * appended on every call, including that case.
	 */
	@Override
	protected void getData() {
		if (MainHomeHandActivity.sChannelBeanList != null) {
			mListAdapter
					.setData(MainHomeHandActivity.sChannelBeanList,
							CONST.CHANNEL_COUNT_IN_MAIN_TAB,
							MainHomeHandActivity.sChannelBeanList.size());
		}
		ChannelBean dataPersonalCenter = new ChannelBean();
		dataPersonalCenter.setType(TYPE_CONST.CUSTOM);
		dataPersonalCenter.setTypeid(TYPE_CONST.CUSTOM_PERSONAL);
		dataPersonalCenter.setTitle("个人中心");
		mListAdapter.addData(dataPersonalCenter);
		ChannelBean dataSettings = new ChannelBean();
		dataSettings.setType(TYPE_CONST.CUSTOM);
		dataSettings.setTypeid(TYPE_CONST.CUSTOM_SETTINGS);
		dataSettings.setTitle("设置");
		mListAdapter.addData(dataSettings);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ListView listView = (ListView) parent;
		final int headerCount = listView.getHeaderViewsCount();
		// Positions passed to the listener count header views, so they are shifted to adapter
		// positions; with one header, a tap on the first channel row gives 1 - 1 = 0.
		position -= headerCount;
		if (position >= 0 && position < listView.getCount()) {
			Adapter adapter = parent.getAdapter();
			// The wrapper's getItem expects positions that still include headers, so the inner
			// adapter is queried with the shifted position instead.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			final ChannelBean data = (ChannelBean) adapter.getItem(position);
			Skip.skipActivity(this, data);
		}
		else
		{
			Log.v(TAG, "Invalid position:" + position + " headerCount:" + headerCount);
		}
	}

	@Override
	protected void onDestroy() {
		Log.v(TAG, "onDestroy");
		// Guarded by the same flag as registration, because unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		if (CONST.ENABLE_BROADCAST_CHANNEL) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// A reload on this action goes through getData, which reads the shared static list
			// again.
			if (action.equals(MainHomeHandActivity.ACTION_HANDLE_CHANNEL)) {
				getData();
			}
		}
	};

	private void registerBroadcastReceiver() {
		if (CONST.ENABLE_BROADCAST_CHANNEL) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(MainHomeHandActivity.ACTION_HANDLE_CHANNEL);
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}
}
