package tsou.widget.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import tsou.activity.hand.zsbaoshan.R;

/**
 * 数字选择器：加、减按钮和可直接输入的数字框
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
	private static final int DEFAULT_START = 0;
	private static final int DEFAULT_END = 200;

	/** 最小值 */
	private int mStart;
	/** 最大值 */
	private int mEnd;
	/** 超出范围时是否从另一端继续 */
	private boolean mWrap;
	/** 当前值 */
	private int mCurrent;

	private View mIncrementButton;
	private View mDecrementButton;
	private EditText mText;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.numberpicker);
		mStart = a.getInt(R.styleable.numberpicker_startRange, DEFAULT_START);
		mEnd = a.getInt(R.styleable.numberpicker_endRange, DEFAULT_END);
		mWrap = a.getBoolean(R.styleable.numberpicker_wrap, false);
		mCurrent = a.getInt(R.styleable.numberpicker_defaultValue, mStart);
		a.recycle();

		mIncrementButton = findViewById(R.id.increment);
		mIncrementButton.setOnClickListener(this);
		mDecrementButton = findViewById(R.id.decrement);
		mDecrementButton.setOnClickListener(this);
		mText = (EditText) findViewById(R.id.numpicker_input);
		mText.setOnFocusChangeListener(this);

		setCurrent(mCurrent);
	}

	/**
	 * 设置当前值（限制在范围内）
	 */
	public void setCurrent(int current) {
		if (current < mStart) {
			current = mStart;
		} else if (current > mEnd) {
			current = mEnd;
		}
		mCurrent = current;
		mText.setText(String.valueOf(mCurrent));
		mText.setSelection(mText.getText().length());
	}

	/**
	 * 当前值（先采用输入框里输入的数）
	 */
	public int getCurrent() {
		validateInput();
		return mCurrent;
	}

	private void changeCurrent(int current) {
		if (current > mEnd) {
			current = mWrap ? mStart : mEnd;
		} else if (current < mStart) {
			current = mWrap ? mEnd : mStart;
		}
		setCurrent(current);
	}

	/** 把输入框的内容作为当前值，无效时恢复原值 */
	private void validateInput() {
		String str = mText.getText().toString();
		int value = mCurrent;
		try {
			value = Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			// 输入无效，保留原值
		}
		setCurrent(value);
	}

	@Override
	public void onClick(View v) {
		validateInput();
		if (v == mIncrementButton) {
			changeCurrent(mCurrent + 1);
		} else if (v == mDecrementButton) {
			changeCurrent(mCurrent - 1);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			validateInput();
		}
	}
}
