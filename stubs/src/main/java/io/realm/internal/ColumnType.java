// Stand-in for io.realm.internal.ColumnType (Realm Java): the type of a column a migration adds,
// with the value existing rows get.
package io.realm.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public enum ColumnType {
    INTEGER(new JsonPrimitive(0L));

    final JsonElement mDefaultValue;

    ColumnType(JsonElement defaultValue) {
        mDefaultValue = defaultValue;
    }
}
