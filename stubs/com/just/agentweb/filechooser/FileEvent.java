// Stand-in for AgentWeb's file chooser permission event (com.just.agentweb.filechooser, not served here). The
// stand-in has no file chooser of its own, so it never posts one.
package com.just.agentweb.filechooser;

public class FileEvent {
    /** 0: camera */
    public int permissionType;
    /** 0: asking, 1: granted, 2: refused */
    public int isYouPermissions;
}
