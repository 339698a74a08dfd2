/*
 * Drives a screen-tint control screen: three seek bars edit a color temperature, an intensity and
 * a screen dim, mirror them in preview image views, and persist them through PreferencespManager,
 * while ServiceNight is started or stopped to apply them. Two preference flags, ServicePlay and
 * ServiceNight, carry the running state across clicks, onResume and onStop, and onStop stops the
 * service only when ServiceNight (a preview) is set. A drawer lists presets read from
 * DatabaseManager; a picked preset comes back through itemshare, and a new one is saved through
 * sharetitle after DialogSave. One shared time picker sets start and stop times for AlarmUtil,
 * with checkOclock recording which of the two buttons opened it.
 */
package com.almevan.nightlightmode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.hopedata.libhopedatabase.RunAppQA;
import com.hopedata.libhopedatabase.utilmethor.CommonVL;
import com.kyleduo.switchbutton.SwitchButton;
import com.libdialog.dialograte.DataDailogShow;
import com.melnykov.fab.FloatingActionButton;
import com.almevan.nightlightmode.dialog.DialogSave;
import com.almevan.nightlightmode.item_adapter.AdapterSave;
import com.almevan.nightlightmode.methor.AlarmUtil;
import com.almevan.nightlightmode.methor.ApplicationMethor;
import com.almevan.nightlightmode.methor.DatabaseManager;
import com.almevan.nightlightmode.methor.PreferencespManager;
import com.almevan.nightlightmode.methor.TileShareSave;
import com.almevan.nightlightmode.methor.shareitem;
import com.almevan.nightlightmode.service.ServiceNight;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The activity is its own listener for seek bars, clicks, time picks, the alarm switch and both
 * preset callbacks, so each handler dispatches on the view id.
 */
public class MainActivity extends Activity implements DiscreteSeekBar.OnProgressChangeListener, View.OnClickListener, TimePickerDialog.OnTimeSetListener, CompoundButton.OnCheckedChangeListener, TileShareSave, shareitem {

    private static final String TAG = "MainActivity";
    /**
     * True when the start-time button opened the picker, false for the stop-time button; it is
     * null until a button is pressed or saved state is restored.
     */
    private Boolean checkOclock;
    private DiscreteSeekBar seekBartemperature;
    private DiscreteSeekBar seekBarintensity;
    private DiscreteSeekBar seekBarscreendim;
    private TextView txttemperature;
    private TextView txtintensity;
    private TextView txtdim;
    /**
     * Last progress from the temperature or intensity bar, shared with onStopTrackingTouch, which
     * writes it back to preferences before restarting the service.
     */
    private int value;
    private ImageView cimvtemperature;
    private ImageView cimvintensity;
    private ImageView cimvdim;
    private DrawerLayout mDrawer;
    private ListView lvsave;
    private ImageButton ibtnactionbar;
    private LinearLayout llpreview;
    private LinearLayout llplay;
    private LinearLayout llstop;
    private LinearLayout llpause;
    private ImageButton settingOn;
    private ImageButton settingOff;
    private LinearLayout llalarm;
    private SwitchButton mSwitchBtnSettingAlarm;
    private TextView txtAlarmOn;
    private TextView txtAlarmOff;
    private AlertDialog myAlertDialog;
    private FloatingActionButton mActionButton;
    private DatabaseManager mDatabaseMng;
    private PreferencespManager preferencespMng;
    private ApplicationMethor methor;
    private ImageButton ibtnAdd;

    /******************
     * OverRide Activity
     *******************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views exist so a time chosen in a picker that survived recreation
        // still goes to the right start or stop slot.
        if (savedInstanceState != null) checkOclock = savedInstanceState.getBoolean("checkOclock");
        setContentView(R.layout.activity_main);
        initView();
        MobileAds.initialize(this, CommonVL.id_apps_ads);
        AdView mAdView = (AdView) findViewById(R.id.ad_view);
        // Every override only delegates to super, so ad events change nothing on this screen.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        RunAppQA.setdataQA(this,1);
    }

    private void initView() {
        lvsave = (ListView) findViewById(R.id.lv_save);
        txttemperature = (TextView) findViewById(R.id.txt_temperature);
        txtintensity = (TextView) findViewById(R.id.txt_intensity);
        txtdim = (TextView) findViewById(R.id.txt_screen_dim);
        cimvtemperature = (ImageView) findViewById(R.id.profile_image_temperature);
        cimvintensity = (ImageView) findViewById(R.id.profile_image_intensity);
        cimvdim = (ImageView) findViewById(R.id.profile_screen_dim);
        seekBartemperature = (DiscreteSeekBar) findViewById(R.id.discrete_temperature);
        seekBarintensity = (DiscreteSeekBar) findViewById(R.id.discrete_intensity);
        seekBarscreendim = (DiscreteSeekBar) findViewById(R.id.discrete_screen_dim);
        ibtnactionbar = (ImageButton) findViewById(R.id.ibtn_navigation);
        ibtnAdd = (ImageButton) findViewById(R.id.ibtn_save);
        mDrawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        llpreview = (LinearLayout) findViewById(R.id.ll_preview);
        llstop = (LinearLayout) findViewById(R.id.ll_stop);
        llpause = (LinearLayout) findViewById(R.id.ll_pause);
        settingOn = (ImageButton) findViewById(R.id.ibtn_setting_on);
        settingOff = (ImageButton) findViewById(R.id.ibtn_setting_off);
        mSwitchBtnSettingAlarm = (SwitchButton) findViewById(R.id.sbtn_alarm);
        llalarm = (LinearLayout) findViewById(R.id.ll_setting_alarm);
        txtAlarmOn = (TextView) findViewById(R.id.txt_alarm_on);
        txtAlarmOff = (TextView) findViewById(R.id.txt_alarm_off);
        llplay = (LinearLayout) findViewById(R.id.ll_play);
        mActionButton = (FloatingActionButton) findViewById(R.id.fab);
        methor = new ApplicationMethor(this);
        // Temperature spans 0..100 and intensity 1..100, so the intensity preview alpha (100 -
        // value) / 100 stays between 0 and 0.99.
        seekBartemperature.setMax(100);
        seekBartemperature.setMin(0);
        seekBarintensity.setMax(100);
        seekBarintensity.setMin(1);
        // The upper bound of 255 matches the division by 255f that turns the dim value into the
        // preview alpha.
        seekBarscreendim.setMax(255);
        seekBartemperature.setOnProgressChangeListener(this);
        seekBarintensity.setOnProgressChangeListener(this);
        seekBarscreendim.setOnProgressChangeListener(this);
        preferencespMng = new PreferencespManager(this);
        ibtnAdd.setOnClickListener(this);
        llplay.setOnClickListener(this);
        ibtnactionbar.setOnClickListener(this);
        llpreview.setOnClickListener(this);
        mActionButton.setOnClickListener(this);
        llpause.setOnClickListener(this);
        llstop.setOnClickListener(this);
        settingOn.setOnClickListener(this);
        settingOff.setOnClickListener(this);
        mSwitchBtnSettingAlarm.setOnCheckedChangeListener(this);
        // AlarmUtil gets the same preferences manager instance that onTimeSet writes start and
        // stop times into.
        mAlarmUtil = new AlarmUtil(this, preferencespMng);
        mDatabaseMng = new DatabaseManager(this);
        seekBarscreendim.setOnProgressChangeListener(this);
        // Called during setup, before the drawer lists records or sharetitle inserts one.
        mDatabaseMng.doCreateLopTable();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Boolean.TRUE.equals turns a null flag into false, so saving never unboxes null.
        outState.putBoolean("checkOclock", Boolean.TRUE.equals(checkOclock));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored temperature and intensity into the bars and previews on every resume.
        settwilight();
        // A picker that survived recreation still holds the old activity as its listener, so it is
        // found by its shared tag and pointed at this instance.
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("Timepickerdialog");
        if (tpd != null) tpd.setOnTimeSetListener(this);
        mSwitchBtnSettingAlarm.setChecked(preferencespMng.getswidch());
        // The alarm panel visibility is set here directly from the stored switch flag as well.
        if (preferencespMng.getswidch()) {
            llalarm.setVisibility(View.VISIBLE);
        } else {
            llalarm.setVisibility(View.GONE);
        }
        methor.setProgressBarBRIGHTNESS(seekBarscreendim, txtdim);
        // The floating button shows pause while ServicePlay is set and play otherwise.
        if (preferencespMng.getServicePlay()) {
            mActionButton.setImageResource(R.drawable.pause_ic);
        } else {
            mActionButton.setImageResource(R.drawable.play_ic);
        }
    }

    /******************************
     * OverRide SeekBar
     **************************************/
    private void settwilight() {
        seekBartemperature.setProgress(preferencespMng.gettemperature());
        int color = methor.getcolor(preferencespMng.gettemperature());
        // Formats only red, green and blue as six hex digits and parses them back, so the result
        // is the same color fully opaque; red 255, green 160, blue 0 gives "ffa000" and then
        // #ffa000.
        String hex = String.format("%02x%02x%02x", Color.red(color), Color.green(color), Color.blue(color));
        int colorid = Color.parseColor("#" + hex);
        cimvtemperature.setBackgroundColor(colorid);
        cimvintensity.setBackgroundColor(colorid);
        seekBarintensity.setProgress(preferencespMng.getintensity());
        // Higher intensity makes the preview more transparent: intensity 30 gives alpha 0.7.
        float p = (100 - preferencespMng.getintensity()) / 100f;
        cimvintensity.setAlpha(p);
        txtintensity.setText(preferencespMng.getintensity() + "%");
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.discrete_temperature:
                int color = methor.getcolor(value);
                String hex = String.format("%02x%02x%02x", Color.red(color), Color.green(color), Color.blue(color));
                int colorid = Color.parseColor("#" + hex);
                cimvtemperature.setBackgroundColor(colorid);
                cimvintensity.setBackgroundColor(colorid);
                this.value = value;
                // Temperature is saved on every step of the drag, not only when the finger lifts.
                preferencespMng.settemperature(value);
                // The label switches at 60: a value of 60 shows the rela string, 61 shows the Ene
                // string, each after the hex color.
                if (value <= 60) {
                    txttemperature.setText("#" + hex + " " + getString(R.string.rela));

                } else {
                    txttemperature.setText("#" + hex + " " + getString(R.string.Ene));
                }
                break;

            case R.id.discrete_intensity:
                float p = (100 - value) / 100f;
                cimvintensity.setAlpha(p);
                txtintensity.setText(value + "%");
                this.value = value;
                preferencespMng.setintensity(value);
                break;

            case R.id.discrete_screen_dim:
                // Dim is applied to the screen at once through ApplicationMethor and is not
                // written to PreferencespManager here.
                methor.setDIM(value);
                txtdim.setText("" + value);
                // The dim preview runs from transparent at 0 to fully opaque at 255.
                float d = value / 255f;
                cimvdim.setAlpha(d);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // The service is restarted only while a preview or play is active; calling startService on
        // a running service delivers the new intent again, so it can take up the new values. The
        // dim bar has no case here because setDIM already applied it.
        if (preferencespMng.getServiceNight() || preferencespMng.getServicePlay()) {
            switch (seekBar.getId()) {
                case R.id.discrete_temperature:
                    preferencespMng.settemperature(value);
                    startService(new Intent(MainActivity.this, ServiceNight.class));
                    break;
                case R.id.discrete_intensity:
                    preferencespMng.setintensity(value);
                    startService(new Intent(MainActivity.this, ServiceNight.class));
                    break;
            }
        }

    }

    /****************************************
     * OverRide OnClickListener
     ********************************************************/
    private void closedraw() {
        // Locking the drawer closed shuts it, and unlocking right after leaves it closed but open
        // to swipes again.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_navigation:
                // The same lock-then-unlock step opens the drawer and keeps it usable.
                mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // A fresh adapter on each open lists records saved since the last open, with this
                // activity as the callback for a picked item.
                AdapterSave adapterSave = new AdapterSave(this, mDatabaseMng, this);
                lvsave.setAdapter(adapterSave);
                break;
            case R.id.ibtn_save:
                // DialogSave gets this activity as its TileShareSave, so the entered title comes
                // back through sharetitle.
                DialogSave dialog = new DialogSave(this, this);
                dialog.show();
                break;
            case R.id.fab:
                // Stopping clears both flags; starting sets only ServicePlay and leaves
                // ServiceNight as it was.
                if (preferencespMng.getServicePlay()) {
                    preferencespMng.setServiceNight(false);
                    preferencespMng.setServicePlay(false);
                    mActionButton.setImageResource(R.drawable.play_ic);
                    stopService(new Intent(MainActivity.this, ServiceNight.class));
                } else {
                    preferencespMng.setServicePlay(true);
                    mActionButton.setImageResource(R.drawable.pause_ic);
                    startService(new Intent(MainActivity.this, ServiceNight.class));
                }

                break;
            case R.id.ibtn_setting_on:
                Calendar now = Calendar.getInstance();
                // Both time buttons use the tag "Timepickerdialog" so onResume can find either
                // one, and the final true asks for a 24-hour picker.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        MainActivity.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true
                );
                tpd.setAccentColor(getResources().getColor(R.color.actionbarcolor));
                tpd.show(getFragmentManager(), "Timepickerdialog");
                // The flag is set after show, which is fine because onTimeSet runs only once the
                // user confirms a time.
                checkOclock = true;
                break;
            case R.id.ibtn_setting_off:
                Calendar nowid = Calendar.getInstance();
                TimePickerDialog tpdid = TimePickerDialog.newInstance(
                        MainActivity.this,
                        nowid.get(Calendar.HOUR_OF_DAY),
                        nowid.get(Calendar.MINUTE),
                        true
                );
                tpdid.setAccentColor(getResources().getColor(R.color.actionbarcolor));
                tpdid.show(getFragmentManager(), "Timepickerdialog");
                checkOclock = false;
                break;
            case R.id.ll_play:
                closedraw();
                // Play clears ServiceNight so that onStop does not stop the tint when the user
                // leaves the screen.
                preferencespMng.setServiceNight(false);
                preferencespMng.setServicePlay(true);
                startService(new Intent(MainActivity.this, ServiceNight.class));
                mActionButton.setImageResource(R.drawable.pause_ic);
                break;
            case R.id.ll_preview:
                // Preview sets ServiceNight, so leaving the screen stops the tint in onStop.
                startService(new Intent(MainActivity.this, ServiceNight.class));
                preferencespMng.setServiceNight(true);
                closedraw();
                break;
            case R.id.ll_pause:
                // Runs the service for 60000 ms, one minute, and then stops it without changing
                // either preference flag.
                startService(new Intent(MainActivity.this, ServiceNight.class));
                closedraw();
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.stopService(new Intent(MainActivity.this, ServiceNight.class));
                    }
                }, 60000);
                break;
            case R.id.ll_stop:
                stopService(new Intent(MainActivity.this, ServiceNight.class));
                preferencespMng.setServiceNight(false);
                preferencespMng.setServicePlay(false);
                mActionButton.setImageResource(R.drawable.play_ic);
                closedraw();
                break;
        }
    }

    /***************************************************
     *  Over Ride onBackPressed
     ******************************************/
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only if the DataDailogShow
        // helper closes it.
        DataDailogShow.initRundialog(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a preview is stopped on leaving; a service started with play keeps running.
        if (preferencespMng.getServiceNight()) {
            stopService(new Intent(MainActivity.this, ServiceNight.class));
        }
    }

    /**
     * Assigned in initView, before any handler that schedules or cancels alarms can run.
     */
    AlarmUtil mAlarmUtil;

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // checkOclock picks which pair of preferences receives the time. The label is not
        // zero-padded: 7 hours and 5 minutes show as "7 : 5".
        if (checkOclock) {
            preferencespMng.sethoursStart(hourOfDay);
            preferencespMng.setminuteStart(minute);
            txtAlarmOn.setText(hourOfDay + " : " + minute);
            // Scheduling runs only after the new hour and minute are stored.
            mAlarmUtil.AlaemSTART();
        } else {
            preferencespMng.sethoursStop(hourOfDay);
            preferencespMng.setminuteStop(minute);
            txtAlarmOff.setText(hourOfDay + " : " + minute);
            mAlarmUtil.AlaemSTOP();
        }
    }

    /************************
     * OverRide OnChank
     *********************************************/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sbtn_alarm:
                // Turning the switch on shows the panel, fills both labels from the stored times,
                // and schedules both the start alarm and the stop alarm.
                if (isChecked) {
                    llalarm.setVisibility(View.VISIBLE);
                    preferencespMng.setswidch(true);
                    txtAlarmOn.setText(preferencespMng.gethoursStart() + " : " + preferencespMng.getminuteStart());
                    txtAlarmOff.setText(preferencespMng.gethoursStop() + " : " + preferencespMng.getminuteStop());
                    mAlarmUtil.AlaemSTART();
                    mAlarmUtil.AlaemSTOP();
                } else {
                    llalarm.setVisibility(View.GONE);
                    preferencespMng.setswidch(false);
                    // A failed cancel is only logged; the switch and its stored flag still stay
                    // off.
                    try {
                        mAlarmUtil.CancelAlarm();
                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }

                }
                break;
        }
    }

    /*************************************
     * OverRide Share Tile
     **********************************************/
    @Override
    public void sharetitle(String title) {
        // A null title skips the insert; otherwise the record stores the saved temperature and
        // intensity together with the current screen brightness from ApplicationMethor.
        if (title != null) {
            mDatabaseMng.doInsertRecord(title, preferencespMng.gettemperature(), preferencespMng.getintensity(), methor.brightScreen());
        }
    }

    /************************
     * override Item Share
     *************************************/
    @Override
    public void itemshare(int stt, String title, int temperature, int intensity, int dim) {
        // Applies a picked preset the same way settwilight and the dim case do, then starts the
        // tint.
        closedraw();
        seekBartemperature.setProgress(temperature);
        int color = methor.getcolor(temperature);
        String hex = String.format("%02x%02x%02x", Color.red(color), Color.green(color), Color.blue(color));
        int colorid = Color.parseColor("#" + hex);
        cimvtemperature.setBackgroundColor(colorid);
        cimvintensity.setBackgroundColor(colorid);
        seekBarintensity.setProgress(intensity);
        float p = (100 - intensity) / 100f;
        cimvintensity.setAlpha(p);
        txtintensity.setText(intensity + "%");
        // The preset dim is sent to the screen right away and mirrored in the dim preview with the
        // same value / 255 alpha.
        seekBarscreendim.setProgress(dim);
        methor.setDIM(dim);
        txtdim.setText("" + dim);
        float d = dim / 255f;
        cimvdim.setAlpha(d);
        // Same flags as the play row, so the preset keeps running after the screen is left.
        preferencespMng.setServiceNight(false);
        preferencespMng.setServicePlay(true);
        startService(new Intent(MainActivity.this, ServiceNight.class));
    }
}
