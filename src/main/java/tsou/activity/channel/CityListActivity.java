/*
 * Shows one of two shared city lists and opens a city home screen for the tapped city. The caller
 * picks the list with the CityType extra and the header text with Title. sCityList is static; this
 * screen only reads it and binds the adapter to whichever list the index selects, so it shows
 * whatever the list holds at creation. A tap passes the city's title and area to CityHomeActivity.
 */
package tsou.activity.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.CityHomeActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;

public class CityListActivity extends Activity {
    
    private static final String TAG = "CityListActivity";
    
    public static final int CITY_TYPE_INLAND = 0;  // 重要城市
    public static final int CITY_TYPE_INTERNATIONAL = 1;  // 国际城市
    /**
     * Number of city types, matching the number of lists in sCityList.
     */
    public static final int CITY_TYPE_MAX = 2;  // 城市的类型数
    public static final int MIN_CITY_COUNT = 4; // 城市类别存在的最小数量

    /**
     * Indexed by the CITY_TYPE constants, so the CityType extra must be 0 or 1 or the lookup in
     * initView throws.
     */
    public static List[] sCityList = {
            new ArrayList<ChannelBean>(), // 重要城市    
            new ArrayList<ChannelBean>(), // 国际城市
    };

    private ListView mCityList;
    private CityListAdapter mCityListAdapter;
    
    private int mCityType = CITY_TYPE_INLAND;
    private String mTitle = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the inland list when the extra is absent.
        mCityType = getIntent().getIntExtra("CityType", CITY_TYPE_INLAND);
        mTitle = getIntent().getStringExtra("Title");
        setContentView(R.layout.activity_city_list);
        initView();
    }
    
    private void initView() {
        View header = findViewById(com.sylavik.share.library.food.R.id.header);
        View btnBack = (View) header.findViewById(R.id.header_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) header.findViewById(R.id.header_title);
        title.setText(mTitle);
        // INVISIBLE rather than GONE, so the unused extra button still keeps its space in the
        // header.
        header.findViewById(R.id.header_btn_extra).setVisibility(View.INVISIBLE);
        
        mCityList = (ListView) findViewById(R.id.list);
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView list = (ListView) parent;
                // The click position counts header rows, so they are subtracted to get the data
                // index; with one header, a tap at position 3 reads item 2.
                int headerCount = list.getHeaderViewsCount();
                int pos = position - headerCount;
                if (pos >= 0 && pos < list.getCount()) {
                    Adapter adapter = parent.getAdapter();
                    // ListView wraps its adapter when headers or footers are present; unwrapping
                    // lets getItem take the data index rather than the shifted position.
                    if (adapter instanceof HeaderViewListAdapter) {
                        adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
                    }
                    ChannelBean data = (ChannelBean) adapter.getItem(pos);
                    Intent intent = new Intent(CityListActivity.this, CityHomeActivity.class);
                    intent.putExtra("Title", data.getTitle());
                    intent.putExtra("Area", data.getArea());
                    startActivity(intent);
                } else {
                    // Reached when a header row is tapped (pos below zero); the tap is only
                    // logged.
                    Log.v(TAG, "Invalid position:" + pos + " headerCount:" + headerCount);
                }
            }
            
        });
        
        mCityListAdapter = new CityListAdapter(this);
        // The adapter gets the shared list selected by mCityType.
        mCityListAdapter.setData(sCityList[mCityType]);
        mCityList.setAdapter(mCityListAdapter);
    }
}
