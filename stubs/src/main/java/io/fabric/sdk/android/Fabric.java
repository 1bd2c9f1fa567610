// Stand-in for Fabric (io.fabric.sdk.android:fabric): io.fabric.sdk.android.Fabric.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the kits it was started with; nothing is sent anywhere.
 */
public class Fabric {
    private static volatile Fabric sSingleton;

    private final List<Kit> mKits;

    private Fabric(List<Kit> kits) {
        mKits = Collections.unmodifiableList(kits);
    }

    public static Fabric with(Context context, Kit... kits) {
        if (sSingleton == null) {
            sSingleton = new Fabric(Arrays.asList(kits));
        }
        return sSingleton;
    }

    /** The first started kit of this type, or null (also before Fabric.with). */
    public static <T extends Kit> T getKit(Class<T> type) {
        final Fabric fabric = sSingleton;
        if (fabric != null) {
            for (Kit kit : fabric.mKits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
