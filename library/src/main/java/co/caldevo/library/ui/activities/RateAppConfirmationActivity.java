package co.caldevo.library.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Confirms a choice made on the Rate-the-app notification: shows the "message" extra it is started
 * with (see RateNotificationReceiver) and closes itself shortly after, like a confirmation.
 */
public class RateAppConfirmationActivity extends Activity {

    public static final String EXTRA_MESSAGE = "message";

    private static final long DISPLAY_MILLIS = 2000;

    private final Handler mHandler = new Handler();

    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in code, so the library needs no resources of its own.
        TextView messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        setContentView(messageView);

        mHandler.postDelayed(mFinishRunnable, DISPLAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mFinishRunnable);
    }
}
