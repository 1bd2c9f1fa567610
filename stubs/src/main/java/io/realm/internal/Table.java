// Stand-in for io.realm.internal.Table (Realm Java): the stored rows of one model class, changed in
// place by a migration. Works on the realm file's JSON table ({"columns": [...], "rows": [...]}).
package io.realm.internal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Table {
    private final JsonArray columns;
    private final JsonArray rows;

    public Table(JsonObject table) {
        columns = table.getAsJsonArray("columns");
        rows = table.getAsJsonArray("rows");
    }

    /** Adds a column filled with the type's default value; returns its index. */
    public long addColumn(ColumnType type, String name) {
        columns.add(name);
        for (JsonElement row : rows) {
            row.getAsJsonObject().add(name, type.defaultValue.deepCopy());
        }
        return columns.size() - 1;
    }

    public long size() {
        return rows.size();
    }

    public void setLong(long columnIndex, long rowIndex, long value) {
        String name = columns.get((int) columnIndex).getAsString();
        rows.get((int) rowIndex).getAsJsonObject().addProperty(name, value);
    }
}
