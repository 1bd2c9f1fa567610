/*
 * Dumps a database table to the Android log as aligned text. The public printTable queries the
 * chosen columns of every row and collects the header plus each row as strings in memory. The
 * private printTable then computes each column's widest value and builds one format string. Every
 * row, header included, is logged with that format, so the columns line up right-aligned.
 */
package pl.tellezo.android.utils.database;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class DbUtils {
    private static final char PERCENT = '%';
    private static final char S = 's';
    private static final char SPACE = ' ';

    /**
     * Passing null as columnNames makes SQLiteDatabase.query return all columns. The whole table
     * is held in memory before anything is logged.
     */
    public static void printTable(String tag, SQLiteDatabase db, String tableName, String[] columnNames) {
        List<String[]> table = new LinkedList<String[]>();
        Cursor cursor = db.query(tableName, columnNames, null, null, null, null, null);
        int columns = cursor.getColumnCount();

        table.add(cursor.getColumnNames());

        while (cursor.moveToNext()) {
            addRow(table, cursor, columns);
        }
        cursor.close();

        printTable(tag, table, columns);
    }

    private static void printTable(String tag, List<String[]> table, int columns) {
        int[] maxLengths = getMaxLengths(table, columns);
        String format = getRowFormat(maxLengths);

        for (String[] rowFields : table) {
            Log.i(tag, String.format(Locale.US, format, (Object[]) rowFields));
        }
    }

    /**
     * Cursor.getType needs API 11, hence the annotation. Blob cells are printed as "[...]" instead
     * of their content, and null cells stay null in the row array.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void addRow(List<String[]> table, Cursor cursor, int columns) {
        String[] rowFields = new String[columns];

        for (int i = 0; i < columns; i++) {
            if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                rowFields[i] = "[...]";
            } else {
                rowFields[i] = cursor.getString(i);
            }
        }

        table.add(rowFields);
    }

    /**
     * Example: widths [2, 5] give "%3s %6s". With zero columns the format is empty.
     */
    private static String getRowFormat(int[] maxLengths) {
        StringBuilder builder = new StringBuilder();

        if (maxLengths.length > 0) {
            builder.append(getFieldFormat(maxLengths[0]));

            for (int i = 1; i < maxLengths.length; i++) {
                builder.append(SPACE).append(getFieldFormat(maxLengths[i]));
            }
        }

        return builder.toString();
    }

    private static String getFieldFormat(int maxLength) {
        // Example: a maximum length of 5 gives "%6s", a right-aligned field six characters wide.
        return PERCENT + String.valueOf(maxLength + 1) + S;
    }

    private static int[] getMaxLengths(List<String[]> table, int columns) {
        int[] maxLengths = new int[columns];
        Arrays.fill(maxLengths, 0);

        for (String[] row : table) {
            for (int i = 0; i < columns; i++) {
                // Null cells count as length 0 when the widths are measured.
                int currentLength = row[i] == null ? 0 : row[i].length();
                if (currentLength > maxLengths[i]) {
                    maxLengths[i] = currentLength;
                }
            }
        }

        return maxLengths;
    }

    private DbUtils() {
    }
}
