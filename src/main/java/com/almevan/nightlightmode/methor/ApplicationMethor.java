/*
 * Groups helpers that need a Context: copying the bundled database asset into the app's data
 * folder, sampling a color from a drawable bitmap by percentage, reading and writing the system
 * screen brightness, checking whether a service runs, and opening the app's store page. The
 * methods are independent of one another; only coppyDataBase depends on DATA_PATH, which the
 * constructor sets.
 */
package com.almevan.nightlightmode.methor;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.almevan.nightlightmode.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ApplicationMethor {
	private static final String TAG = "ApplicationMethor";
	/**
	 * The field is static but reassigned by every constructor call, always to the same fixed path.
	 */
	private static String DATA_PATH = "";
	private Context mContext;

	public ApplicationMethor(Context mContext) {
		this.mContext = mContext;
		DATA_PATH = Environment.getDataDirectory()
				+ "/data/com.almevan.nightlightmode/databases/";
	}

	public void coppyDataBase() {
		try {
			File dir = new File(DATA_PATH);
			dir.mkdir();
			File fileOn = new File(DATA_PATH + CommonVL.DATA_NAME);
			// The asset is copied only when the target file is missing, so an existing database is
			// never overwritten.
			if (!fileOn.exists()) {
				fileOn.createNewFile();
				InputStream fileIn = mContext.getAssets().open(
						CommonVL.DATA_NAME);
				FileOutputStream fileOut = new FileOutputStream(fileOn);

				// Copy the asset to the file in 1 KB chunks
				byte[] buff = new byte[1024];
				int len;
				while ((len = fileIn.read(buff)) > 0) {
					fileOut.write(buff, 0, len);
				}

				// Close the I/O stream to file system
				fileIn.close();
				fileOut.close();
			}

		} catch (IOException ex) {
			Log.e(TAG, "Error: " + ex.toString());
		}
	}
	
	public int getcolor(float x){
		Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.bitmkapcolor);
		// x is read as a percentage of the width. With a 200 pixel bitmap, x = 50 gives column
		// 100, and x = 100 gives 200, which is clamped to 199; the row sampled is always the
		// middle one.
		float x_position = (x * icon.getWidth()) / 100;
		if(x_position >= icon.getWidth()){
			x_position = icon.getWidth() - 1;
		}
		int y_position = icon.getHeight()/2;
		return icon.getPixel((int)x_position, y_position);
	}
	
	public static int convert(int value){
		// The decimal digits of value are reparsed as hexadecimal, so 25 gives 37 and 10 gives 16.
		return Integer.valueOf(String.valueOf(value), 16);
	}
	// Discrete SeekBar
	public void setProgressBarBRIGHTNESS(DiscreteSeekBar mBar, TextView txt) {
		try {
			int curBrightnessValue = android.provider.Settings.System.getInt(
					mContext.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);

			mBar.setProgress(curBrightnessValue);
			txt.setText(curBrightnessValue + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int brightScreen() {
		int curBrightnessValue = 0;
		try {
			curBrightnessValue = android.provider.Settings.System.getInt(mContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return curBrightnessValue;
	}
	
	public void setDIM(int progress){
		// This writes the system-wide brightness setting, which needs the permission to change
		// system settings.
		android.provider.Settings.System.putInt(mContext.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, progress);
	}

	public static boolean isMyServiceRunning(Class<?> serviceClass,
			Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			// Services are matched by fully qualified class name against every running service the
			// system reports.
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	public void launchMarket() {
		Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			mContext.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}

}
