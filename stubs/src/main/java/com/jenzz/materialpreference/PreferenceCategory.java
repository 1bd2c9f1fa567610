// Stand-in for com.jenzz.materialpreference.PreferenceCategory (material-preference library): the framework
// android.preference.PreferenceCategory, which it restyles.
package com.jenzz.materialpreference;

import android.content.Context;

public class PreferenceCategory extends android.preference.PreferenceCategory {
    public PreferenceCategory(Context context) {
        super(context);
    }
}
