/*
 * Starts activities from any Context. Each method builds an explicit Intent aimed at the class of
 * the given Activity object, which is used only for getClass, adds its extras and
 * FLAG_ACTIVITY_NEW_TASK, and starts it from the given context. NEW_TASK is what lets a
 * non-Activity context, such as a service or the application context, start an activity.
 */
package com.britelor.soulsapp.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OpenActivityHelper {

    public void openScreenFromMain(Context from, Activity to)
    {
        final Intent newActivity = new Intent(from, to.getClass());
        newActivity.putExtra("tag", "default");
        newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(newActivity);
    }

    /**
     * The caller picks the extra's key and its int value; unlike the other methods, no "tag" extra
     * is added.
     */
    public void openScreenFromMainIntExtras(Context from, Activity to, String tag, int value)
    {
        final Intent newActivity = new Intent(from, to.getClass());
        newActivity.putExtra(tag, value);
        newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(newActivity);
    }


    public void openScreenNewTask(Context from, Activity to)
    {
        final Intent newActivity = new Intent(from, to.getClass());
        newActivity.putExtra("tag", "default");
        newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(newActivity);
    }

    public void openScreenNewTaskFacebookId(Context from, Activity to, String facebookIdKey)
    {
        final Intent newActivity = new Intent(from, to.getClass());
        newActivity.putExtra("tag", "default");
        newActivity.putExtra("facebookId", facebookIdKey);
        newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        from.startActivity(newActivity);
    }

    public void openScreenNewTaskClearTopFacebookId(Context from, Activity to, String facebookIdKey)
    {
        final Intent newActivity = new Intent(from, to.getClass());
        newActivity.putExtra("tag", "default");
        newActivity.putExtra("facebookId", facebookIdKey);
        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // pushes the activity to the top and closes all activites above it
        // setFlags above replaces every flag, so it must come before this addFlags; swapping the
        // two would drop NEW_TASK.
        newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        from.startActivity(newActivity);
    }
}
