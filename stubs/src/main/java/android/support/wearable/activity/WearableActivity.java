// Stand-in for android.support.wearable.activity.WearableActivity (Wearable Support Library): the
// base Activity of watch screens. The project uses none of its ambient support, so it adds nothing.
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {
}
