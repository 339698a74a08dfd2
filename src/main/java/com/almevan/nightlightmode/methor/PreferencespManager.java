/*
 * Stores the night mode settings in the private preference file named DATANAME: filter
 * temperature, color and intensity, two service flags, the switch state, and the scheduled start
 * and stop hour and minute. Each getter returns a fixed default when its key is absent. Each
 * setter commits synchronously, so a getter called right after sees the new value.
 */
package com.almevan.nightlightmode.methor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class PreferencespManager {
	private SharedPreferences mPreferences;

	private Context mContext;

	public PreferencespManager(Context mContext) {
		this.mContext = mContext;
		mPreferences = mContext.getSharedPreferences(CommonVL.DATANAME, Context.MODE_PRIVATE);
	}

	public void settemperature(int temperature) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(CommonVL.Temperature, temperature);
		// commit writes to disk before returning, unlike apply, and blocks the calling thread
		// while it does so.
		editor.commit();
	}

	public int gettemperature() {
		// Defaults to 50 when no temperature has been saved.
		return mPreferences.getInt(CommonVL.Temperature, 50);
	}

	public void setcolorcode(int colorcode) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(CommonVL.COLOR_CODE, colorcode);
		editor.commit();
	}
	
	public int getcolorcode() {
		// Without a saved color, the default is the opaque color parsed from the hex string
		// #ffb403.
		return mPreferences.getInt(CommonVL.COLOR_CODE, Color.parseColor("#ffb403"));
	}
	
	public void setintensity(int intensity) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(CommonVL.INTENSITY, intensity);
		editor.commit();
	}
	
	public int getintensity() {
		// Defaults to 70 when nothing has been saved.
		return mPreferences.getInt(CommonVL.INTENSITY, 70);
	}
	

	public void setServiceNight(Boolean check) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(CommonVL.SERVICE_CHECK, check);
		editor.commit();
	}

	public Boolean getServiceNight() {
		// Returns false until setServiceNight stores a value.
		return mPreferences.getBoolean(CommonVL.SERVICE_CHECK, false);

	}
	
	public void setswidch(Boolean check) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(CommonVL.CHECK_SWIDCH, check);
		editor.commit();
	}

	public Boolean getswidch() {
		return mPreferences.getBoolean(CommonVL.CHECK_SWIDCH, false);
	}
	
	public void sethoursStart(int hours){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(CommonVL.HOURS_START, hours);
		editor.commit();
	}
	
	public int gethoursStart(){
		// Hours and minutes default to 0, so an unset start or stop time reads as midnight. No
		// range check is made before AlarmUtil feeds these values into Calendar.HOUR_OF_DAY and
		// MINUTE.
		return mPreferences.getInt(CommonVL.HOURS_START, 0);
	}
	
	
	public void setminuteStart(int minute){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(CommonVL.MINIMUTE_START, minute);
		editor.commit();
	}
	
	public int getminuteStart(){
		return mPreferences.getInt(CommonVL.MINIMUTE_START, 0);
	}
	
	// stop
	
	public void sethoursStop(int hours){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(CommonVL.HOURS_STOP, hours);
		editor.commit();
	}
	
	public int gethoursStop(){
		return mPreferences.getInt(CommonVL.HOURS_STOP, 0);
	}
	
	
	public void setminuteStop(int minute){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(CommonVL.MINIMUTE_STOP, minute);
		editor.commit();
	}
	
	public int getminuteStop(){
		return mPreferences.getInt(CommonVL.MINIMUTE_STOP, 0);
	}
	
	public void setServicePlay(Boolean check) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(CommonVL.SERVICE_CHECK_PLAY, check);
		editor.commit();
	}

	public Boolean getServicePlay() {
		return mPreferences.getBoolean(CommonVL.SERVICE_CHECK_PLAY, false);

	}
}
