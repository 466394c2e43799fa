/*
 * Checks a fixed set of Android runtime permissions for an activity and reports the outcome to a
 * PermissionsListener. setListenerAndRequest stores the listener and runs checkAndRequest, which
 * collects the ungranted permissions and passes them to onDenied, or else calls onGranted.
 * Requesting, the rationale dialog and the settings screen are separate calls. Their request
 * codes, 100 and 101, come back to the activity's result callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.braralor.meshlamp.utils.permissions.PermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {
    public Activity activity;
    public List<String> pendingPermissions;
    public PermissionsListener listener;
    public String[] permissions;

    /**
     * The permissions array is kept as passed; an empty list makes checkAndRequest report
     * onGranted.
     */
    public PermissionsManager(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * The listener must be set first, as every path calls it, and setListenerAndRequest ensures
     * this.
     */
    public void checkAndRequest() {
        int i = 0;
        if (isMarshmallowOrLater()) {
            if (this.pendingPermissions == null) {
                this.pendingPermissions = new ArrayList<>();
            }
            for (String permission : this.permissions) {
                if (!isPermissionGranted(permission)) {
                    // Order is preserved: with CAMERA granted and LOCATION not, onDenied receives
                    // just [LOCATION].
                    this.pendingPermissions.add(permission);
                }
            }
            // If every permission is granted, or the device is below API 23, onGranted is called
            // instead of onDenied.
            if (this.pendingPermissions.size() > 0) {
                String[] newPermissions = new String[this.pendingPermissions.size()];
                for (String str : this.pendingPermissions) {
                    newPermissions[i] = str;
                    i++;
                }
                this.listener.onDenied(newPermissions);
                // Clearing after the report keeps a repeated check from adding the same permission
                // twice.
                this.pendingPermissions.clear();
                return;
            }
            this.listener.onGranted();
            return;
        }
        this.listener.onGranted();
    }

    public void setListenerAndRequest(PermissionsListener listener) {
        this.listener = listener;
        checkAndRequest();
    }

    public final boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public boolean isPermissionGranted(String permission) {
        // Below API 23 every permission counts as granted. Otherwise apps targeting 23 or later
        // use Activity.checkSelfPermission, and older targets use PermissionChecker.
        return Build.VERSION.SDK_INT < 23 || (this.activity.getApplicationInfo().targetSdkVersion >= 23
                ? this.activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                : PermissionChecker.checkSelfPermission(this.activity, permission) == PermissionChecker.PERMISSION_GRANTED);
    }

    public void showRationaleDialog(String title, String message) {
        // The positive button opens the app's settings page, and the dialog cannot be dismissed by
        // back or outside taps, so one of the two buttons must be chosen.
        new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message).setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PermissionsManager.this.openAppSettings();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling reports the refusal to the listener.
                PermissionsManager.this.listener.onRationaleNeeded();
            }
        }).setCancelable(false).show();
    }

    public void doRequestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this.activity, permissions, 100);
    }

    public final void openAppSettings() {
        Intent i = new Intent();
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        i.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivityForResult(i, 101);
    }
}
