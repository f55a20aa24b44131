/*
 * Keeps one persisted flag recording whether the camera permission has been requested, and picks a
 * status message from it. init must run once, reading the flag from SharedPreferences, before
 * getInstance returns non-null. setHasAskedPermission updates the field and writes it straight
 * back.
 */
package com.cyteto.main.store;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.core.Application;

public class CameraPermissionStore
{
    private static CameraPermissionStore instance;
    private boolean askedPermission;
    private CameraPermissionStore() {
        this.askedPermission = Application.getInstance().getApplicationContext().getSharedPreferences("prefPermission", Context.MODE_PRIVATE).getBoolean("keyHasAskedPermission", false);
    }

    public static CameraPermissionStore getInstance() {
        return CameraPermissionStore.instance;
    }

    public static String getPermissionStatusMessage(final Context context, final String anotherString) {
        // 0 is PackageManager.PERMISSION_GRANTED, so a granted permission wins over the stored
        // flag. Otherwise the flag picks the second-time or first-time text, and reading the flag
        // needs init to have run.
        if (ContextCompat.checkSelfPermission(context,"android.permission.CAMERA") == 0) {
            return context.getString(R.string.permission_camera_ok);
        }
        if (getInstance().hasAskedPermission()) {
            return context.getString(R.string.permission_camera_second_time);
        }
        return context.getString(R.string.permission_camera_first_time);
    }

    public static void init()
    {
        if(instance == null)
        {
            instance = new CameraPermissionStore();
        }
    }

    public void save() {
        // commit writes synchronously, so the flag is on disk before setHasAskedPermission
        // returns.
        Application.getInstance().getApplicationContext().getSharedPreferences("prefPermission", Context.MODE_PRIVATE).edit().putBoolean("keyHasAskedPermission", this.askedPermission).commit();
    }

    public boolean hasAskedPermission() {
        return this.askedPermission;
    }

    public void setHasAskedPermission(final boolean askedPermission) {
        this.askedPermission = askedPermission;
        this.save();
    }

}
