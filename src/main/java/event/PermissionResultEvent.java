/*
 * Holds a request code, permission names and grant results, assigned field by field.
 */
package event;

/**
 * 权限申请的结果.
 */
public class PermissionResultEvent {
    public int requestCode;
    public String[] permissions;
    public int[] grantResults;
}
