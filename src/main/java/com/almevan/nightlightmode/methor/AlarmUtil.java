/*
 * Schedules and cancels the broadcasts that start and stop night mode, reading the start and stop
 * hour and minute from PreferencespManager. AlaemSTART and AlaemSTOP compute the next future
 * occurrence of those times and schedule a one-shot alarm through private helpers that use request
 * code NUMBER_ALEAR. CancelAlarm rebuilds those same PendingIntents to cancel both. SetAlarmSTART
 * and SetAlarmSTOP instead schedule today's time with request code 0 and pass an ALARM extra.
 */
package com.almevan.nightlightmode.methor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.almevan.nightlightmode.broadcast.AlarmReceiver;
import com.almevan.nightlightmode.broadcast.AlarmReceiverStop;

import java.util.Calendar;

public class AlarmUtil {

	private Context mContext;
	private PreferencespManager preferencespMng;

	public AlarmUtil(Context context, PreferencespManager preferencespMng) {
		mContext = context;
		this.preferencespMng = preferencespMng;
	}

	public void SetAlarmSTART(int nume) {
		AlarmManager am = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		// The nume argument travels to AlarmReceiver as the ALARM extra.
		intent.putExtra(CommonVL.ALARM, nume);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
				intent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Only the hour, minute and second are replaced, so the date stays today even when that
		// time has already passed; unlike AlaemSTART, nothing moves it to tomorrow.
		calendar.set(Calendar.HOUR_OF_DAY, preferencespMng.gethoursStart());
		calendar.set(Calendar.MINUTE, preferencespMng.getminuteStart());
		calendar.set(Calendar.SECOND, 0);
		am.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), 0, pendingIntent);
		Log.e("SetAlarmSTART", preferencespMng.gethoursStart() + " - " + preferencespMng.getminuteStart());
	}

	public void SetAlarmSTOP(int nume) {
		AlarmManager amStop = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, preferencespMng.gethoursStop());
		calendar.set(Calendar.MINUTE, preferencespMng.getminuteStop());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Intent intent = new Intent(mContext, AlarmReceiverStop.class);
		intent.putExtra(CommonVL.ALARM, nume);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
				intent, 0);
		amStop.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), 0, pendingIntent);
		Log.e("SetAlarmSTOP", preferencespMng.gethoursStop() + " - " + preferencespMng.getminuteStop());

	}

	public void CancelAlarm() {
		// An alarm is matched by a PendingIntent with the same request code and an equal intent,
		// and extras are ignored in that match, so a bare intent for each receiver is enough.
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(mContext, CommonVL.NUMBER_ALEAR, intent,
				0);
		AlarmManager alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		alarmManager.cancel(PendingIntent.getBroadcast(mContext, CommonVL.NUMBER_ALEAR, new Intent(mContext, AlarmReceiverStop.class), 0));
	}
	
	public void AlaemSTOP() {

		Calendar calStop = Calendar.getInstance();
		Calendar calSetStop = (Calendar) calStop.clone();
		calSetStop.set(Calendar.HOUR_OF_DAY, preferencespMng.gethoursStop());
		calSetStop.set(Calendar.MINUTE, preferencespMng.getminuteStop());
		calSetStop.set(Calendar.SECOND, 0);
		calSetStop.set(Calendar.MILLISECOND, 0);

		// Example: at 22:30 a stop time of 06:00 is behind now, so it moves to 06:00 tomorrow,
		// while a stop time of 23:00 stays today. A time equal to now also moves a day ahead.
		if (calSetStop.compareTo(calStop) <= 0) {
			//Today Set time passed, count to tomorrow
			calSetStop.add(Calendar.DATE, 1);
		}

		setAlarmSTOP(calSetStop);
	}

	public void AlaemSTART() {

		Calendar calStart = Calendar.getInstance();
		Calendar calSetStart = (Calendar) calStart.clone();
		calSetStart.set(Calendar.HOUR_OF_DAY, preferencespMng.gethoursStart());
		calSetStart.set(Calendar.MINUTE, preferencespMng.getminuteStart());
		calSetStart.set(Calendar.SECOND, 0);
		calSetStart.set(Calendar.MILLISECOND, 0);

		if (calSetStart.compareTo(calStart) <= 0) {
			//Today Set time passed, count to tomorrow
			calSetStart.add(Calendar.DATE, 1);
		}

		setAlarmSTART(calSetStart);
	}
	
	private void setAlarmSTART(Calendar targetCal){
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		// Calling set again with a matching PendingIntent replaces the earlier alarm, so repeated
		// calls keep only one pending start alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, CommonVL.NUMBER_ALEAR, intent, 0);
		AlarmManager alarmStart = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device if it is asleep.
		alarmStart.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
	}
	
	private void setAlarmSTOP(Calendar targetCal){
		Intent intent = new Intent(mContext, AlarmReceiverStop.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, CommonVL.NUMBER_ALEAR, intent, 0);
		AlarmManager alarmStop = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		alarmStop.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
	}
}
