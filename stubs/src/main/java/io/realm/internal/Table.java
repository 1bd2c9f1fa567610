// Stand-in for io.realm.internal.Table (Realm Java): the stored rows of one model class, changed in
// place by a migration. Works on the realm file's JSON table ({"columns": [...], "rows": [...]}).
package io.realm.internal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Table {
    private final JsonArray mColumns;
    private final JsonArray mRows;

    public Table(JsonObject table) {
        mColumns = table.getAsJsonArray("columns");
        mRows = table.getAsJsonArray("rows");
    }

    /** Adds a column filled with the type's default value; returns its index. */
    public long addColumn(ColumnType type, String name) {
        mColumns.add(name);
        for (JsonElement row : mRows) {
            row.getAsJsonObject().add(name, type.mDefaultValue.deepCopy());
        }
        return mColumns.size() - 1;
    }

    public long size() {
        return mRows.size();
    }

    public void setLong(long columnIndex, long rowIndex, long value) {
        String name = mColumns.get((int) columnIndex).getAsString();
        mRows.get((int) rowIndex).getAsJsonObject().addProperty(name, value);
    }
}
