package permission;

import androidx.core.app.ActivityCompat;

/**
 * The screens' runtime-permission request: ActivityCompat's requestPermissions(activity, permissions,
 * requestCode), the answer arriving in onRequestPermissionsResult. Screens create one before asking.
 */
public class PermissionRequester extends ActivityCompat {
    public PermissionRequester() {
    }
}
