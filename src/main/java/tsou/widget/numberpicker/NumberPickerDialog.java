/*
 * AlertDialog holding a platform NumberPicker ranged 1 to 999 and started at the given value. The
 * positive button routes to this class's onClick, which reports the picked number to the listener.
 * The negative button has no listener and only closes the dialog.
 */
package tsou.widget.numberpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import tsou.lib.R;

/**
 * 选择数量的对话框
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private OnNumberSetListener mListener;
	private NumberPicker mNumberPicker;

	public NumberPickerDialog(Context context, int theme, int initialValue) {
		super(context, theme);

		setTitle(R.string.dialog_picker_title);
		setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_set_number), this);
		// The cast picks the OnClickListener overload of setButton, since a bare null would match
		// more than one.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), (DialogInterface.OnClickListener) null);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_number_picker, null);
		setView(view);

		mNumberPicker = (NumberPicker) view.findViewById(R.id.num_picker);
		mNumberPicker.setMinValue(1);
		mNumberPicker.setMaxValue(999);
		mNumberPicker.setValue(initialValue);
	}

	public void setOnNumberSetListener(OnNumberSetListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button reaches here, as it is the only one registered with this
		// listener.
		if (mListener != null) {
			// Clearing focus first makes the picker take any number still being typed in its text
			// field before getValue is read.
			mNumberPicker.clearFocus();
			mListener.onNumberSet(mNumberPicker.getValue());
		}
	}

	public interface OnNumberSetListener {
		public void onNumberSet(int selectedNumber);
	}
}
