/*
 * Stores a time of day as an "H:MM" string preference and edits it in a 24-hour TimePicker dialog.
 * The initial value is parsed into hour and minute, which seed the picker when the dialog opens.
 * Picker changes go only into storeHour and storeMinute, which are persisted and copied back when
 * OK is pressed.
 */
package evtebex.ruzenec;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TimePicker;

import java.util.Locale;

public class TimePickerDialog extends DialogPreference {

	public static final String DEFAULT_TIME="9:00";
	
	private int hour;
	private int minute;
	
	private TimePicker mTimePicker;
	
	/**
	 * Pending selection from the open dialog, committed only on a positive close.
	 */
	private int storeHour;
	private int storeMinute;

	public TimePickerDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.timepicker);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
	}
	
	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();
		mTimePicker = view.findViewById(R.id.timePicker);
		mTimePicker.setIs24HourView(true);
		// setHour and setMinute exist only from API 23, so older devices use the deprecated
		// setters.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			mTimePicker.setHour(hour);
			mTimePicker.setMinute(minute);
		} else {
			mTimePicker.setCurrentHour(hour);
			mTimePicker.setCurrentMinute(minute);
		}
		// start from the shown time so confirming without changes keeps it
		storeHour=hour;
		storeMinute=minute;
		mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				storeHour=hourOfDay;
				storeMinute=minute;
			}
		});
		return view;
	}
	
	
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			// The persisted string is split on the colon, with the default as fallback: "9:00"
			// gives hour 9, and the next line gives minute 0.
			hour=Integer.parseInt(getPersistedString((defaultValue==null)?DEFAULT_TIME:defaultValue.toString()).split(":")[0]);
			minute=Integer.parseInt(getPersistedString((defaultValue==null)?DEFAULT_TIME:defaultValue.toString()).split(":")[1]);
		} else {
			hour=Integer.parseInt(((String) defaultValue).split(":")[0]);
			minute=Integer.parseInt(((String) defaultValue).split(":")[1]);
			if (shouldPersist()) {
				// Minutes are zero-padded and hours are not, so hour 9 and minute 5 persist as
				// "9:05"; Locale.ENGLISH keeps the digits ASCII.
				persistString(String.format(Locale.ENGLISH, "%1$d:%2$02d", hour, minute));
			}
		}
		
	}
	
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		Log.d("RESULT",""+positiveResult);
		// On cancel the persisted value and the hour and minute fields stay as they were.
		if (positiveResult) {
			persistString(String.format(Locale.ENGLISH, "%1$d:%2$02d", storeHour, storeMinute));
			minute=storeMinute;
			hour=storeHour;
		}
	}

}
