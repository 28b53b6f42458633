package tsou.widget.numberpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import tsou.activity.hand.zsbaoshan.R;

/**
 * 选择数量的对话框
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	/**
	 * 选定数量的监听
	 */
	public interface OnNumberSetListener {
		void onNumberSet(int selectedNumber);
	}

	private OnNumberSetListener mListener;
	private NumberPicker mNumberPicker;

	public NumberPickerDialog(Context context, int theme, int initialValue) {
		super(context, theme);

		setTitle(R.string.dialog_picker_title);
		setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_set_number), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), (DialogInterface.OnClickListener) null);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_number_picker, null);
		mNumberPicker = (NumberPicker) view.findViewById(R.id.num_picker);
		mNumberPicker.setCurrent(initialValue);
		setView(view);
	}

	public void setOnNumberSetListener(OnNumberSetListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mListener != null) {
			mListener.onNumberSet(mNumberPicker.getCurrent());
		}
	}
}
