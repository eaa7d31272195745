// Stand-in for the maker's framework (com.zsxf.framework): asks for a rating by opening the app's page in the store.
package com.zsxf.framework.component;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class EvaluateDialogUtil {
    /** Opens the store page of packageName, or of this app when it is null. */
    public static void showEvaluateDialog(Activity activity, String packageName) {
        String pkg = packageName != null ? packageName : activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
