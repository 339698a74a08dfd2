/*
 * Holds the string keys shared by the preference store and the alarm intents, the database file
 * and table names, and the request code AlarmUtil gives its start and stop alarms. Keeping them in
 * one place ties the writers and readers of each key together.
 */
package com.almevan.nightlightmode.methor;

public class CommonVL {

	public static final String DATANAME = "DATANAME";

	public static final String ALARM = "ALARM";

	public static final String SERVICE_CHECK = "SERVICE_CHECK";

	public static final String SERVICE_CHECK_PLAY = "SERVICE_CHECK_PLAY";

	public static final String HOURS_START = "HOURS_START";

	public static final String MINIMUTE_START = "MINIMUTE_START";

	public static final String HOURS_STOP = "HOURS_STOP";

	public static final String MINIMUTE_STOP = "MINIMUTE_STOP";

	public static final String CHECK_SWIDCH = "CHECK_SWIDCH";

	public static String Temperature = "Temperature";

	public static final String COLOR_CODE = "COLOR_CODE";

	public static final String INTENSITY = "INTENSITY";

	public static final String DATA_NAME = "DATA_THEME.sqlite";

	public static final String CREATE_TABLE = "TABLE_SETTING";

	public static final int NUMBER_ALEAR = 1;
}
