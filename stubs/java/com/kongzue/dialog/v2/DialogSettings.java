// Stand-in for Kongzue Dialog v2 (com.kongzue.dialog.v2): global dialog settings; the stand-in dialogs use the app theme.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static boolean use_blur = false;
    public static int style = 0;
    public static int tip_theme = 0;
    public static int dialog_theme = 0;
}
