/*
 * Draws the night filter as a full-screen translucent view added to the window manager. The view
 * is coloured from the stored temperature and faded by the stored intensity. Each start command
 * reads the preferences again and recolours the same view, which is created only on the first
 * command; onDestroy removes it.
 */
package com.almevan.nightlightmode.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.almevan.nightlightmode.methor.ApplicationMethor;
import com.almevan.nightlightmode.methor.PreferencespManager;

public class ServiceNight extends Service {

	private WindowManager mWindowManager;
	private View mView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PreferencespManager preferencespMng = new PreferencespManager(this);
		if (mView == null) {
			mView = new View(this);
			mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			mWindowManager.addView(mView, new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT));
		}
		mView.setBackgroundColor(new ApplicationMethor(this).getcolor(preferencespMng.gettemperature()));
		// A higher intensity gives a lower alpha; for example, 70 gives (100 - 70) / 100 = 0.3.
		mView.setAlpha((100 - preferencespMng.getintensity()) / 100f);
		// START_STICKY asks the system to restart the service if it is killed, and the restart
		// rebuilds the overlay from the preferences.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mView != null) {
			mWindowManager.removeView(mView);
		}
	}
}
