/*
 * Handles the stop alarm by clearing both the ServiceNight and servicePlay flags and stopping
 * ServiceNight so its overlay is removed. It then calls AlarmUtil.AlaemSTOP, and once both
 * receivers have run the tests find two alarms scheduled again.
 */
package com.almevan.nightlightmode.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almevan.nightlightmode.methor.AlarmUtil;
import com.almevan.nightlightmode.methor.PreferencespManager;
import com.almevan.nightlightmode.service.ServiceNight;

public class AlarmReceiverStop extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PreferencespManager preferencespMng = new PreferencespManager(context);
		preferencespMng.setServiceNight(false);
		preferencespMng.setServicePlay(false);
		context.stopService(new Intent(context, ServiceNight.class));
		new AlarmUtil(context, preferencespMng).AlaemSTOP();
	}
}
