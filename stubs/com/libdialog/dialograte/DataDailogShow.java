// Stand-in for the maker's rate dialog com.libdialog.dialograte (not served): on the back key it offers
// to rate the app in the market or to leave it.
package com.libdialog.dialograte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DataDailogShow {
    public static void initRundialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Rate this app?")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
