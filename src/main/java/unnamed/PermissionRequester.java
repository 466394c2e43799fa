/*
 * Checks a fixed set of runtime permissions for an activity and reports to a PermissionsListener:
 * onGranted when all are held or the system is older than API 23, onDenied with the missing ones
 * otherwise. request stores the listener and must come before checkAndRequest and the settings
 * dialog, which both call it. Asking the system is separate: requestPermissions uses request code
 * 100, and openAppSettings opens the app's details screen with code 101.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.braralor.meshlamp.utils.permissions.PermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {
    public Activity activity;
    public String[] permissions;
    /**
     * Created on first check, reused afterwards, and cleared after each report so denied
     * permissions are not listed twice.
     */
    public List<String> pendingPermissions;
    public PermissionsListener listener;


    public PermissionRequester(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void checkAndRequest() {
        if (isMarshmallowOrLater()) {
            if (this.pendingPermissions == null) {
                this.pendingPermissions = new ArrayList<>();
            }
            for (String permission : this.permissions) {
                if (!isPermissionGranted(permission)) {
                    this.pendingPermissions.add(permission);
                }
            }

            if(this.pendingPermissions.size()>0){
                // Copied into an array because the list is cleared right after onDenied returns.
                String[] nPermissions = new String[pendingPermissions.size()];
                int i = 0;
                for(String permission : pendingPermissions){
                    nPermissions[i] = permission;
                    ++i;
                }
                listener.onDenied(nPermissions);
                this.pendingPermissions.clear();
            }else {
                listener.onGranted();
            }
        }else {
            listener.onGranted();
        }

    }

    public void request(PermissionsListener listener) {
        this.listener = listener;
        checkAndRequest();
    }

    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The result returns to the activity's onActivityResult under code 101, distinct from the
        // 100 used by requestPermissions.
        activity.startActivityForResult(intent, 101);
    }

    public final boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }



    /**
     * Apps targeting API 23 or later use the platform check; older targets go through
     * PermissionChecker, which also considers app-op state.
     */
    public boolean isPermissionGranted(String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            // Below Android M all permissions are granted at install time and are always available
            return true;
        }

        // Android M or higher
        return activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M ?
                activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED : PermissionChecker.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The negative button calls listener.onRationaleNeeded, so a listener has to be set before this dialog
     * appears.
     */
    public  void showSettingsDialog(String message1, String message2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(message1);
        builder.setMessage(message2);
        builder.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PermissionRequester.this.openAppSettings();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PermissionRequester.this.listener.onRationaleNeeded();
            }
        });
        // Not cancelable, so closing the dialog always goes through one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }


    public void requestPermissions(String... permissions) {
        // Results come back through the activity's permission callback with request code 100; this
        // class does not recheck them.
        ActivityCompat.requestPermissions(this.activity, permissions, 100);
    }
}
