package cn.tsou.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.activity.hand.zsbaoshan.R;

/**
 * 列表顶部的地区筛选条：点击后选择地区，把选中的地区回调给监听
 */
public class TopAreaView extends LinearLayout {

	/**
	 * 选中地区的监听
	 */
	public interface SchClickListener {
		/**
		 * @param area 选中的地区，"全部"时为空串
		 */
		void click(String area);
	}

	/** 可选的地区（宝山区各街镇），第一项为全部 */
	private static final String[] sAreas = { "全部", "友谊路街道", "吴淞街道", "张庙街道", "罗店镇", "大场镇", "杨行镇",
			"月浦镇", "罗泾镇", "顾村镇", "高境镇", "庙行镇", "淞南镇", "宝山城市工业园区" };

	private SchClickListener mListener;
	/** 显示当前地区 */
	private TextView mTvArea;

	public TopAreaView(Context context) {
		super(context);
		init(context);
	}

	public TopAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.topareaview, this, true);
		mTvArea = (TextView) findViewById(R.id.textView2);
		mTvArea.setText(sAreas[0]);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAreaDialog();
			}
		});
	}

	public void setListener(SchClickListener listener) {
		mListener = listener;
	}

	private void showAreaDialog() {
		new AlertDialog.Builder(getContext()).setItems(sAreas, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTvArea.setText(sAreas[which]);
				if (mListener != null) {
					mListener.click(which == 0 ? "" : sAreas[which]);
				}
			}
		}).show();
	}
}
