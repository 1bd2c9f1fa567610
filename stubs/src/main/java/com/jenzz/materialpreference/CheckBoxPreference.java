// Stand-in for com.jenzz.materialpreference.CheckBoxPreference (material-preference library): the framework
// android.preference.CheckBoxPreference, which it restyles.
package com.jenzz.materialpreference;

import android.content.Context;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {
    public CheckBoxPreference(Context context) {
        super(context);
    }
}
