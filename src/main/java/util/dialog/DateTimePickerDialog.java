/*
 * An AlertDialog holding a date picker over a 24-hour time picker, both set from a starting time
 * in milliseconds. On OK it builds the chosen minute in the default time zone and hands it to the
 * listener; Cancel only closes the dialog.
 */
package util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 选择日期和时间的对话框，点“确定”后把所选时刻（毫秒）交给 OnDateTimeSetListener
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private OnDateTimeSetListener listener;

	public DateTimePickerDialog(Context context, long date) {
		super(context);
		Calendar c = Calendar.getInstance();
		// The initial fields use the default time zone.
		c.setTimeInMillis(date);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(context);
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);
		setView(layout);
		setButton(BUTTON_POSITIVE, "确定", this);
		// The cast selects the OnClickListener overload of setButton, since a bare null would be
		// ambiguous.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}

	/**
	 * 所选的时刻（毫秒）
	 */
	public long getDate() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes seconds and milliseconds, so the result falls on the whole minute;
		// without it the current seconds would remain.
		c.clear();
		// DatePicker and Calendar both number months from 0, so the month passes through
		// unchanged.
		c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		return c.getTimeInMillis();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no listener, OK only closes the dialog.
		if (listener != null) {
			listener.OnDateTimeSet(this, getDate());
		}
	}
}
