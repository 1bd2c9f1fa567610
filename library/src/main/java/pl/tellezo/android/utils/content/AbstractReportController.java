/*
 * Queues text reports in a local SQLite table and uploads them through the subclass's sendReport,
 * all on one background HandlerThread. report and sendReports only post messages to TaskHandler,
 * so callers never touch the database themselves. The handler processes inserts and send passes
 * one at a time, in the order they were posted. A send pass reads one stored row at a time and
 * deletes it after sendReport returns true. The pass stops at the first false or when the table is
 * empty, leaving unsent rows for a later pass.
 */
package pl.tellezo.android.utils.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public abstract class AbstractReportController {
    private static final String TAG = AbstractReportController.class.getSimpleName();

    private static final int DB_VERSION = 1;
    private static final String DEFAULT_DB_NAME = "reports.db";
    protected static final String TABLE_NAME = "reports";

    private interface Columns {
        String ID = "_id";
        String REPORT = "report";
    }

    private final SqliteHelper sqliteHelper;
    private final TaskHandler handler;

    /**
     * Each controller opens its own helper on dbName and starts a dedicated background-priority
     * thread. The handler is bound to that thread's looper, so every database call below runs
     * there and never on the caller's thread.
     */
    protected AbstractReportController(Context context, String dbName) {
        sqliteHelper = new SqliteHelper(context, dbName, DB_VERSION);

        HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new TaskHandler(this, thread.getLooper());
    }

    protected AbstractReportController(Context context) {
        this(context, DEFAULT_DB_NAME);
    }

    /**
     * Returns at once. The row exists only after the background thread has handled the message.
     */
    public void report(String message) {
        handler.addReport(message);
    }

    /**
     * The request queues behind earlier report calls, so any report added before this call is
     * stored before the send pass starts.
     */
    public void sendReports() {
        handler.sendReports();
    }

    private void doAddReport(String content) {
        sqliteHelper.insertReport(sqliteHelper.getWritableDatabase(), content);
    }

    /**
     * Example: with rows A and B stored, if sendReport returns true for A and false for B, A is
     * deleted, B stays, and the pass ends.
     */
    private void doReportsSending() {
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        Report report;
        boolean passFinished = false;

        while (!passFinished) {
            report = sqliteHelper.getNextReport(db);

            if (report != null) {
                if (sendReport(report.body)) {
                    sqliteHelper.deleteReport(db, report.id);
                } else {
                    // Stopping here matters because getNextReport would return the same unsent row
                    // again, and the loop would retry it endlessly.
                    passFinished = true;
                }
            } else {
                passFinished = true;
            }
        }
    }

    /**
     * Called on the background thread, so it may block on network work. Returning true means the
     * report was delivered and its row is deleted.
     */
    protected abstract boolean sendReport(String message);

    private static class SqliteHelper extends SQLiteOpenHelper {
        public SqliteHelper(Context context, String dbName, int dbVersion) {
            super(context, dbName, null, dbVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Columns.REPORT + " TEXT)"
            );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        public void insertReport(SQLiteDatabase db, String body) {
            ContentValues values = new ContentValues();
            values.put(Columns.REPORT, body);
            db.insert(TABLE_NAME, null, values);
        }

        public void deleteReport(SQLiteDatabase db, long id) {
            String[] args = new String[]{String.valueOf(id)};
            db.delete(TABLE_NAME, Columns.ID + "=?", args);
        }

        public Report getNextReport(SQLiteDatabase db) {
            String[] columns = new String[]{Columns.ID, Columns.REPORT};
            Report report = null;

            // The limit "1" returns at most one row. With no ORDER BY, which stored row comes
            // first is left to SQLite.
            Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null, "1");

            if (cursor.moveToFirst()) {
                report = new Report(cursor.getLong(0), cursor.getString(1));
            }

            cursor.close();

            return report;
        }
    }

    /**
     * Runs every task on the looper it was given and holds a strong reference to its controller.
     */
    private static class TaskHandler extends Handler {
        private static final int MSG_ADD_REPORT = 1;
        private static final int MSG_SEND_REPORTS = 2;

        private final AbstractReportController controller;

        public TaskHandler(AbstractReportController controller, Looper looper) {
            super(looper);

            this.controller = controller;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message codes other than the two defined here are ignored.
            switch (msg.what) {
                case MSG_ADD_REPORT:
                    controller.doAddReport((String) msg.obj);
                    break;
                case MSG_SEND_REPORTS:
                    controller.doReportsSending();
                    break;
            }
        }

        public void addReport(String body) {
            sendMessage(Message.obtain(this, MSG_ADD_REPORT, body));
        }

        public void sendReports() {
            sendMessage(Message.obtain(this, MSG_SEND_REPORTS));
        }
    }

    private static class Report {
        public final long id;
        public final String body;

        public Report(long id, String body) {
            this.id = id;
            this.body = body;
        }
    }
}
