// Stand-in for com.jenzz.materialpreference.Preference (material-preference library): the framework
// android.preference.Preference, which it restyles.
package com.jenzz.materialpreference;

import android.content.Context;

public class Preference extends android.preference.Preference {
    public Preference(Context context) {
        super(context);
    }
}
