/*
 * Handles the three actions of the rate-the-app notification. Yes shows a confirmation, sends a
 * wearable broadcast asking the phone to open the app's store page, and stops future
 * notifications. No shows a confirmation, asks the phone for feedback, and sets the show interval
 * to ten days. Cancel removes the notification and sets the interval to three days. Each branch
 * records its outcome in RateAppPreferences, and any other action is only logged.
 */
package co.caldevo.library.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import co.caldevo.library.model.RateAppPreferences;
import co.caldevo.library.ui.activities.RateAppConfirmationActivity;
import co.caldevo.library.utils.WearableUtils;
import co.caldevo.library.utils.rx.ObserverUtils;

import java.util.concurrent.TimeUnit;

/**
 * Receives actions from the Rate-the-app notification and reacts to them.
 */
public class RateNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "RateNotificationRcvr";

    @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive(type=" + action + ")");

        // Each action is compared as an exact string with the literal on the left, so a null
        // action matches no branch and does nothing.
        if ("co.caldevo.wear.library.rate.ACTION_YES".equals(action)) {
            // Start confirmation Activity
            openConfirmationActivity(context, "Rate on phone");

            // Open the Play Store on the phone
            WearableUtils.sendBroadcast(context, "/open_play_store", null)
                    .subscribe(ObserverUtils.empty());

            // The stop flag is written with commit and persists, so after Yes the preference reads
            // true until something sets it back.
            RateAppPreferences.getInstance(context).setStopShowingNotification(true);

        } else if ("co.caldevo.wear.library.rate.ACTION_NO".equals(action)) {
            // Start confirmation Activity
            openConfirmationActivity(context, "Email on phone");

            // Ask the phone for feedback
            WearableUtils.sendBroadcast(context, "/provide_feedback", null)
                    .subscribe(ObserverUtils.empty());

            // Show again in 10 days
            long ten_days = TimeUnit.HOURS.toMillis(24 * 10);
            // 24 × 10 hours is 240 hours, or 864,000,000 ms, which replaces the 12-hour default
            // interval.
            RateAppPreferences.getInstance(context).setNotificationShowInterval(ten_days);

        } else if ("co.caldevo.wear.library.rate.ACTION_CANCEL".equals(action)) {
            // Cancel notification
            cancelNotification(context);

            // Show again in 3 days
            long three_days = TimeUnit.HOURS.toMillis(24 * 3);
            // 24 × 3 hours is 72 hours, or 259,200,000 ms, shorter than the No interval, so a
            // dismissed prompt returns sooner.
            RateAppPreferences.getInstance(context).setNotificationShowInterval(three_days);
        }
    }

    private void openConfirmationActivity(Context context, String message) {
        Intent replyIntent = new Intent(context, RateAppConfirmationActivity.class);
        replyIntent.putExtra("animation_type", 2);
        replyIntent.putExtra(RateAppConfirmationActivity.EXTRA_MESSAGE, message);
        // NEW_TASK is needed because a receiver's context is not an Activity, and starting an
        // Activity from it without this flag fails.
        replyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(replyIntent);
    }

    private void cancelNotification(Context context) {
        // This cancels only the untagged notification with id 1, so it clears the rate
        // notification only if that was posted under the same id and no tag.
        NotificationManagerCompat.from(context).cancel(1);
    }

}
