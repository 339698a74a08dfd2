/*
 * Robolectric tests that drive MainActivity through its views and check the effects on
 * PreferencespManager, DatabaseManager, system brightness, started and stopped services, scheduled
 * alarms and the window overlay. Before each test, setUp fixes the screen brightness at 120, and
 * each test then builds its activity with start(). Helpers press sliders the way a finger does,
 * fill in the save dialog, open the preset list and take service intents from the shadow
 * application's queues. Because those queues keep every intent in order, tests often drain one
 * with nextService before checking the intent that the next action produces.
 */
package com.almevan.nightlightmode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almevan.nightlightmode.broadcast.AlarmReceiver;
import com.almevan.nightlightmode.item_adapter.ItemSave;
import com.almevan.nightlightmode.methor.AlarmUtil;
import com.almevan.nightlightmode.methor.DatabaseManager;
import com.almevan.nightlightmode.methor.PreferencespManager;
import com.almevan.nightlightmode.service.ServiceNight;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private PreferencespManager prefs;
    private ShadowApplication shadowApp;
    private ShadowAlarmManager alarms;
    /**
     * Kept so a test can later pause, stop or recreate the same activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new PreferencespManager(app);
        shadowApp = shadowOf(app);
        // The shadow records every alarm that is scheduled or cancelled, so tests can count the
        // alarms and fire them.
        alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // The screen-dim slider and saved presets are expected to start from this brightness of
        // 120.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
    }

    private MainActivity start() {
        // setup() runs create, start and resume, so all listeners are attached before the first
        // click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SeekBar bar(MainActivity a, int id) {
        return (SeekBar) a.findViewById(id);
    }

    /** Moves the slider to value and lets go of it, as a finger does. */
    private static void slide(MainActivity a, int id, int value) {
        // The tracking calls around setProgress let the activity's release handling run; the tests
        // rely on it to save the value and to restart a running filter.
        SeekBar bar = bar(a, id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        listener.onStopTrackingTouch(bar);
    }

    private static void idle() {
        // Runs tasks posted to the main looper, such as work queued by a dialog click or a
        // broadcast, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(MainActivity a) {
        // Compares the resource id the fab drawable was created from, for example pause_ic while
        // the filter is on.
        return shadowOf(((ImageView) a.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId();
    }

    private Class<?> nextService(boolean started) {
        // Each call removes the intent it returns, so the next call sees the following one; null
        // means that queue is empty.
        Intent intent = started ? shadowApp.getNextStartedService() : shadowApp.getNextStoppedService();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    private static void savePreset(MainActivity a, String title, boolean save) {
        a.findViewById(R.id.ibtn_save).performClick();
        // The latest dialog is the one that the save button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_save)).setText(title);
        dialog.findViewById(save ? R.id.btn_save : R.id.btn_close).performClick();
        // Both buttons must close the dialog, whether or not anything was stored.
        assertFalse(dialog.isShowing());
    }

    private static ListView openPresets(MainActivity a) {
        a.findViewById(R.id.ibtn_navigation).performClick();
        ListView list = (ListView) a.findViewById(R.id.lv_save);
        // Makes the ListView lay out its rows so getChildAt can reach them.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void startShowsSavedSettings() {
        prefs.settemperature(80);
        prefs.setintensity(30);
        prefs.setServicePlay(true);
        prefs.setswidch(true);
        // Temperature 80 lies above the Relax/Energy boundary shown below (60 is Relax, 61 is
        // Energy), so the label ends with Energy.
        MainActivity a = start();
        assertEquals(80, bar(a, R.id.discrete_temperature).getProgress());
        assertTrue(text(a, R.id.txt_temperature).endsWith(" Energy"));
        assertEquals(30, bar(a, R.id.discrete_intensity).getProgress());
        assertEquals("30%", text(a, R.id.txt_intensity));
        // Screen dim shows the system brightness of 120 written in setUp.
        assertEquals(120, bar(a, R.id.discrete_screen_dim).getProgress());
        assertEquals("120", text(a, R.id.txt_screen_dim));
        // With servicePlay true the fab shows the pause icon, and with swidch true the alarm
        // settings row is visible.
        assertEquals(R.drawable.pause_ic, icon(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_setting_alarm).getVisibility());

        // A second activity built with both flags cleared must show the opposite states.
        prefs.setswidch(false);
        prefs.setServicePlay(false);
        a = start();
        assertEquals(View.GONE, a.findViewById(R.id.ll_setting_alarm).getVisibility());
        assertEquals(R.drawable.play_ic, icon(a));
    }

    @Test
    public void temperatureSliderShowsColourAndReappliesFilterWhenOn() {
        MainActivity a = start();
        // 0 is the red end of the scale: #ff4500, shown in the label and on both preview images.
        slide(a, R.id.discrete_temperature, 0);
        assertEquals("#ff4500 Relax", text(a, R.id.txt_temperature));
        assertEquals(0xffff4500, ((ColorDrawable) a.findViewById(R.id.profile_image_temperature).getBackground()).getColor());
        assertEquals(0xffff4500, ((ColorDrawable) a.findViewById(R.id.profile_image_intensity).getBackground()).getColor());
        slide(a, R.id.discrete_temperature, 100);
        assertEquals("#fff3b0 Energy", text(a, R.id.txt_temperature));
        // 60 is the last Relax value and 61 the first Energy value, and letting go stores 61 in
        // preferences.
        slide(a, R.id.discrete_temperature, 60);
        assertTrue(text(a, R.id.txt_temperature).endsWith(" Relax"));
        slide(a, R.id.discrete_temperature, 61);
        assertTrue(text(a, R.id.txt_temperature).endsWith(" Energy"));
        assertEquals(61, prefs.gettemperature());
        assertNull("filter off: letting go starts nothing", nextService(true));

        // Turning the filter on queues a start intent; draining it here leaves only the restart
        // that the next slide causes.
        a.findViewById(R.id.fab).performClick();
        nextService(true);
        slide(a, R.id.discrete_temperature, 20);
        assertEquals(ServiceNight.class, nextService(true));
    }

    @Test
    public void intensitySliderShowsPercentAndReappliesFilterWhenOn() {
        MainActivity a = start();
        slide(a, R.id.discrete_intensity, 40);
        assertEquals("40%", text(a, R.id.txt_intensity));
        // The preview alpha is (100 - 40) / 100 = 0.6, the same formula ServiceNight uses for the
        // overlay.
        assertEquals(0.6f, a.findViewById(R.id.profile_image_intensity).getAlpha(), 0.001f);
        assertEquals(40, prefs.getintensity());
        assertNull(nextService(true));

        // The preview entry also counts as the filter being on, so the next slide restarts the
        // service.
        a.findViewById(R.id.ll_preview).performClick();
        nextService(true);
        slide(a, R.id.discrete_intensity, 90);
        assertEquals(ServiceNight.class, nextService(true));
    }

    @Test
    public void screenDimSliderWritesSystemBrightness() throws Exception {
        MainActivity a = start();
        // The slider writes straight into Settings.System, so the value is read back from there.
        slide(a, R.id.discrete_screen_dim, 200);
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("200", text(a, R.id.txt_screen_dim));
    }

    @Test
    public void fabTurnsFilterOnAndOff() {
        MainActivity a = start();
        a.findViewById(R.id.fab).performClick();
        assertEquals(ServiceNight.class, nextService(true));
        assertEquals(R.drawable.pause_ic, icon(a));
        assertTrue(prefs.getServicePlay());
        a.findViewById(R.id.fab).performClick();
        assertEquals(ServiceNight.class, nextService(false));
        assertEquals(R.drawable.play_ic, icon(a));
        assertFalse(prefs.getServicePlay());
    }

    @Test
    public void drawerEntriesPlayPreviewPauseStop() {
        MainActivity a = start();
        a.findViewById(R.id.ll_play).performClick();
        assertEquals(ServiceNight.class, nextService(true));
        assertEquals(R.drawable.pause_ic, icon(a));
        a.findViewById(R.id.ll_stop).performClick();
        assertEquals(ServiceNight.class, nextService(false));
        assertEquals(R.drawable.play_ic, icon(a));

        // Pause starts the filter and stops it again after 60 seconds: after 59 seconds the stop
        // queue is still empty, and one more second brings the stop.
        a.findViewById(R.id.ll_pause).performClick();
        assertEquals(ServiceNight.class, nextService(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(nextService(false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ServiceNight.class, nextService(false));

        a.findViewById(R.id.ll_preview).performClick();
        assertEquals(ServiceNight.class, nextService(true));
        // Moving the activity to stopped must also stop a running preview.
        controller.pause().stop();
        assertEquals("leaving the screen ends the preview", ServiceNight.class, nextService(false));
    }

    @Test
    public void savePresetStoresCurrentValuesAndCloseStoresNothing() {
        MainActivity a = start();
        slide(a, R.id.discrete_temperature, 30);
        slide(a, R.id.discrete_intensity, 45);
        // Closing the dialog discards the typed title and writes no row.
        savePreset(a, "Ignored", false);
        assertTrue(new DatabaseManager(app).loadds().isEmpty());
        // The title is trimmed, so " Reading " is stored as "Reading" together with the current
        // slider values.
        savePreset(a, " Reading ", true);
        List<ItemSave> saved = new DatabaseManager(app).loadds();
        assertEquals(1, saved.size());
        assertEquals("Reading", saved.get(0).getTitle());
        assertEquals(30, saved.get(0).getTemperature());
        assertEquals(45, saved.get(0).getIntensity());
        assertEquals(120, saved.get(0).getDim());
    }

    @Test
    public void drawerButtonListsPresets() {
        MainActivity a = start();
        savePreset(a, "Reading", true);
        savePreset(a, "Movie", true);
        ListView list = openPresets(a);
        assertEquals(2, list.getAdapter().getCount());
        // Rows keep their save order, so the second preset saved, Movie, is child 1.
        assertEquals("Movie", ((TextView) list.getChildAt(1).findViewById(R.id.txt_title_item)).getText().toString());
    }

    @Test
    public void tappingPresetAppliesItAndTurnsFilterOn() throws Exception {
        MainActivity a = start();
        // Saves 10, 20 and 30, then moves the sliders to 90, 80 and 250. The assertions can
        // therefore only pass if tapping the preset applies it, including the system brightness.
        slide(a, R.id.discrete_temperature, 10);
        slide(a, R.id.discrete_intensity, 20);
        slide(a, R.id.discrete_screen_dim, 30);
        savePreset(a, "Night", true);
        slide(a, R.id.discrete_temperature, 90);
        slide(a, R.id.discrete_intensity, 80);
        slide(a, R.id.discrete_screen_dim, 250);
        openPresets(a).getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertEquals(10, bar(a, R.id.discrete_temperature).getProgress());
        assertEquals(20, bar(a, R.id.discrete_intensity).getProgress());
        assertEquals(30, bar(a, R.id.discrete_screen_dim).getProgress());
        assertEquals(30, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(10, prefs.gettemperature());
        assertEquals(ServiceNight.class, nextService(true));
        assertTrue(prefs.getServicePlay());
    }

    @Test
    public void deletePresetRemovesItFromListAndDatabase() {
        MainActivity a = start();
        savePreset(a, "Reading", true);
        savePreset(a, "Movie", true);
        ListView list = openPresets(a);
        // Deleting row 0 must remove Reading from both the adapter and the database, leaving only
        // Movie.
        list.getChildAt(0).findViewById(R.id.ibtn_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        List<ItemSave> saved = new DatabaseManager(app).loadds();
        assertEquals(1, saved.size());
        assertEquals("Movie", saved.get(0).getTitle());
    }

    @Test
    public void scheduleSwitchShowsTimesSetsAndCancelsAlarms() {
        prefs.sethoursStart(21);
        prefs.setminuteStart(5);
        // The stop minute is never set, so the stop time shows as "6 : 0".
        prefs.sethoursStop(6);
        MainActivity a = start();
        a.findViewById(R.id.sbtn_alarm).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_setting_alarm).getVisibility());
        // Times show unpadded as "hour : minute", so 21:05 reads "21 : 5".
        assertEquals("21 : 5", text(a, R.id.txt_alarm_on));
        assertEquals("6 : 0", text(a, R.id.txt_alarm_off));
        // Turning the switch on schedules one start alarm and one stop alarm, and the earliest of
        // them fires within the next day.
        assertEquals(2, alarms.getScheduledAlarms().size());
        long next = alarms.peekNextScheduledAlarm().triggerAtTime;
        assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);

        a.findViewById(R.id.ibtn_setting_off).performClick();
        idle();
        // The picker is a fragment tagged Timepickerdialog; pressing ok without changes picks the
        // current time.
        DialogFragment picker = (DialogFragment) a.getFragmentManager().findFragmentByTag("Timepickerdialog");
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.HOUR_OF_DAY) + " : " + now.get(Calendar.MINUTE), text(a, R.id.txt_alarm_off));
        assertEquals(now.get(Calendar.HOUR_OF_DAY), prefs.gethoursStop());
        // Picking the current time means today's occurrence has already passed, so every alarm
        // must lie in the future.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertTrue("a time that has passed today is set for tomorrow", alarm.triggerAtTime > System.currentTimeMillis());
        }

        a.findViewById(R.id.ibtn_setting_on).performClick();
        idle();
        // recreate() rebuilds the activity as a rotation does; the picker fragment survives and
        // must still deliver its time to the new activity.
        a = controller.recreate().get();
        picker = (DialogFragment) a.getFragmentManager().findFragmentByTag("Timepickerdialog");
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        assertEquals("a picker kept through rotation still sets the start time",
                now.get(Calendar.HOUR_OF_DAY) + " : " + now.get(Calendar.MINUTE), text(a, R.id.txt_alarm_on));

        // Switching off cancels every alarm and hides the settings row.
        a.findViewById(R.id.sbtn_alarm).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_setting_alarm).getVisibility());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmsTurnFilterOnAndOffAndRearm() throws Exception {
        MainActivity a = start();
        a.findViewById(R.id.sbtn_alarm).performClick();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // An alarm whose intent targets AlarmReceiver is the start alarm; any other is treated
            // as the stop alarm.
            boolean on = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(AlarmReceiver.class.getName());
            alarm.operation.send();
            idle();
            // The start alarm must start the service and set servicePlay to true; the stop alarm
            // must stop it and set servicePlay to false.
            assertEquals(ServiceNight.class, nextService(on));
            assertEquals(on, prefs.getServicePlay());
        }
        assertEquals("both alarms set again for the next day", 2, alarms.getScheduledAlarms().size());

        // Cancelling and then setting the two alarms again with arguments 1 and 2 must leave
        // exactly one start alarm and one stop alarm.
        AlarmUtil alarmUtil = new AlarmUtil(app, prefs);
        alarmUtil.CancelAlarm();
        alarmUtil.SetAlarmSTART(1);
        alarmUtil.SetAlarmSTOP(2);
        assertEquals("the start and the stop alarm", 2, alarms.getScheduledAlarms().size());
    }

    private List<View> overlays() {
        // Lists the views added through addView, which is how ServiceNight shows its overlay.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void serviceShowsRecoloursAndRemovesOverlay() {
        prefs.settemperature(0);
        prefs.setintensity(70);
        // Temperature 0 and intensity 70 give the colour #ff4500 and an alpha of (100 - 70) / 100
        // = 0.3.
        ServiceController<ServiceNight> service = Robolectric.buildService(ServiceNight.class).create().startCommand(0, 1);
        List<View> views = overlays();
        assertEquals(1, views.size());
        View overlay = views.get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(0xffff4500, ((ColorDrawable) overlay.getBackground()).getColor());
        assertEquals(0.3f, overlay.getAlpha(), 0.001f);

        prefs.settemperature(100);
        // A second start command recolours the same view instead of adding another.
        service.startCommand(0, 2);
        assertEquals(1, overlays().size());
        assertEquals(0xfffff3b0, ((ColorDrawable) overlay.getBackground()).getColor());
        service.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void backShowsRateDialogThatCanLeaveTheApp() {
        MainActivity a = start();
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the market page for this package, and the negative button
        // finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.almevan.nightlightmode", shadowOf(a).getNextStartedActivity().getDataString());
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }
}
