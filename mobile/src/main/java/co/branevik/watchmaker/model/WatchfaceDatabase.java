/*
 * Stores saved watch faces as encoded byte arrays in a Realm database and hands them out by list
 * position. The constructor opens the Realm at schema version 1, running Migration on older files,
 * and on first run seeds thirteen preset faces, guarded by a WatchmakerPreferences flag; the same
 * preferences object supplies every new id. Positions index the rows sorted by descending id, so
 * they shift whenever a face is added or deleted. Each write method runs one transaction and then
 * posts an EventBus event so subscribers can refresh.
 */
package co.branevik.watchmaker.model;

import android.content.Context;
import android.net.Uri;

import co.branevik.watchmaker.WatchmakerPreferences;
import co.branevik.watchmaker.model.entities.WatchfaceEntity;
import co.branevik.watchmaker.utils.SavedWatchfaceUtils;
import co.caldevo.common.utils.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class WatchfaceDatabase {

    private Realm mRealm;
    private WatchmakerPreferences mPreferences;

    public WatchfaceDatabase(Context context) {
        mPreferences = WatchmakerPreferences.getInstance(context);

        final RealmConfiguration realmConfig = new RealmConfiguration.Builder(context)
                .schemaVersion(1)
                .migration(new Migration())
                .build();

        mRealm = Realm.getInstance(realmConfig);
        // The flag is set only after the seed commit, so if seeding throws first, the seed runs
        // again on the next construction.
        if (!mPreferences.isInitialDataLoaded()) {
            saveWatchfaces(getInitialData());

            mPreferences.setInitialDataLoaded(true);
            // The returned id is discarded; only what the call changes inside
            // WatchmakerPreferences matters here.
            mPreferences.getNewWatchfaceId();
        }
    }

    /**
     * Returns the save time in milliseconds rather than the new id, and 0 when given null, so
     * callers can tell that nothing was stored.
     */
    public long saveWatchface(SavedWatchface watchface) {
        if (watchface == null) {
            return 0;
        }
        return saveWatchface(watchface.toByteArray());
    }

    public long saveWatchface(byte[] data) {
        if (data == null) {
            return 0;
        }

        long time = System.currentTimeMillis();

        mRealm.beginTransaction();
        // createObject has to run inside the open transaction; the id is taken from
        // WatchmakerPreferences rather than derived from existing rows.
        WatchfaceEntity savedWatchface = mRealm.createObject(WatchfaceEntity.class);
        savedWatchface.setId(mPreferences.getNewWatchfaceId());
        savedWatchface.setDate(time);
        savedWatchface.setSavedWatchface(data);
        mRealm.commitTransaction();

        // Posted after the commit, so subscribers that query again see the new row.
        EventBus.get().post(new NewWatchfaceAddedEvent());
        return time;
    }

    public long getSavedWatchfaceId(int position) {
        WatchfaceEntity watchfaceEntity = getWatchface(position);
        if (watchfaceEntity == null) {
            return 0;
        }
        return watchfaceEntity.getId();
    }

    /**
     * All entries go into one transaction with a single event; ids are handed out in list order,
     * so the first item gets the earliest id and, under the descending sort, the highest position.
     * An empty list commits nothing new but still posts the event.
     */
    public void saveWatchfaces(List<byte[]> watchfaceDataList) {
        if (watchfaceDataList == null) {
            return;
        }

        mRealm.beginTransaction();

        for (byte[] data : watchfaceDataList) {
            WatchfaceEntity savedWatchface = mRealm.createObject(WatchfaceEntity.class);
            savedWatchface.setId(mPreferences.getNewWatchfaceId());
            savedWatchface.setDate(System.currentTimeMillis());
            savedWatchface.setSavedWatchface(data);
        }

        mRealm.commitTransaction();
        EventBus.get().post(new NewWatchfaceAddedEvent());
    }

    private RealmResults<WatchfaceEntity> getWatchfaces() {
        // false asks for descending order, so position 0 is the row with the largest id.
        return mRealm.allObjectsSorted(WatchfaceEntity.class, "id", false);
    }

    private WatchfaceEntity getWatchface(int position) {
        RealmResults<WatchfaceEntity> watchfaces = getWatchfaces();
        // Only the upper bound is checked: a position past the end yields null, which the public
        // callers turn into 0, null or no action; positions must not be negative.
        return position < watchfaces.size() ? watchfaces.get(position) : null;
    }

    /**
     * Linear scan over the same descending order; for example, with ids 14, 13, 12, id 13 gives
     * position 1 and id 7 gives -1.
     */
    public int getWatchfacePositionById(long id) {
        int position = 0;
        for (WatchfaceEntity watchfaceEntity : getWatchfaces()) {
            if (watchfaceEntity.getId() == id) {
                return position;
            }
            position++;
        }
        return -1;
    }

    public int getSavedWatchfacesCount() {
        return getWatchfaces().size();
    }

    public boolean isSavedWatchfacesEmpty() {
        // findFirst stops at one row instead of counting them all.
        return mRealm.where(WatchfaceEntity.class).findFirst() == null;
    }

    public List<SavedWatchface> getSavedWatchfaces() {
        final List<SavedWatchface> list = new ArrayList<>();
        for (WatchfaceEntity watchfaceEntity : getWatchfaces()) {
            // Parsing follows the descending id order, so this list's indexes match the positions
            // the other methods take.
            list.add(SavedWatchfaceUtils.parseSavedWatchface(watchfaceEntity.getSavedWatchface()));
        }
        return list;
    }

    public byte[] getSavedWatchface(int position) {
        WatchfaceEntity watchfaceEntity = getWatchface(position);
        return watchfaceEntity == null ? null : watchfaceEntity.getSavedWatchface();
    }

    public void updateWatchfaceData(int position, byte[] data) {
        WatchfaceEntity watchfaceEntity = getWatchface(position);
        if (watchfaceEntity != null) {
            mRealm.beginTransaction();
            if (data == null) {
                // A null payload is stored as an empty array, so later reads return zero bytes
                // instead of null.
                data = new byte[]{};
            }
            watchfaceEntity.setSavedWatchface(data);
            mRealm.commitTransaction();

            EventBus.get().post(new WatchfaceUpdatedEvent());
        }
    }

    public void delete(int position) {
        WatchfaceEntity watchfaceEntity = getWatchface(position);
        if (watchfaceEntity != null) {
            mRealm.beginTransaction();
            watchfaceEntity.removeFromRealm();
            mRealm.commitTransaction();

            // Deletion posts the same WatchfaceUpdatedEvent as an edit, not
            // NewWatchfaceAddedEvent.
            EventBus.get().post(new WatchfaceUpdatedEvent());
        }
    }

    public void addChangeListener(RealmChangeListener listener) {
        mRealm.addChangeListener(listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        mRealm.removeChangeListener(listener);
    }

    /**
     * Each entry decodes a share link's query payload through SavedWatchfaceUtils into bytes. The
     * list's size also fixes the id Migration gives an old row, so adding or removing presets
     * changes that number.
     */
    private List<byte[]> getInitialData() {
        List<byte[]> watchfaceDataList = new ArrayList<>();
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAYQCRgGIAEyAwoBZDoDCgFlSgMKAWpQhLz4-f______AQ%3D%3D%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAYQBhgCIAMyAwoBaToDCgFmSgoKAWgSBVNQRUVEUISI-MEE%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAEQBhgEIAQyAwoBaToDCgFnQg0KAWgSCE5ldyBGYWNlSgMKAWFQr968-f______AQ%3D%3D%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAMQBhgBIAQyAwoBaToDCgFmQgwKAWgSB0FWSUFUT1JKAwoBYVAA%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAYQBBgDIAcyAwoBZEIKCgFoEgVGYW5jeUoDCgFqUKGA2Pn______wE%3D%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAYQCBgEIAYyAwoBYzoDCgFqQgoKAWgSBVNDVUJBSgMKAWVQvsCQ4P______AQ%3D%3D%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAQQAhgCIAVQAA%3D%3D%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAUQBhgDIAcyAwoBYkoDCgFnUIPkjLj4_____wE%3D%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAYQARgEIAUyAwoBaToDCgFiQgoKAWgSBVNNQVJUSgMKAWdQr968wQQ%3D%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAYQCRgEIAMyAwoBaToDCgFiQgMKAWZKAwoBZ1CAhp36______8B%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAUQARgCIAJKAwoBYVCdmozABA%3D%3D%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAEQCBgCIAFQr9686fr_____AQ%3D%3D%0A"))
        );
        watchfaceDataList.add(
                SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://share.example/combo-watch-face?d=CAYQBhgFIAUyAwoBaToDCgFiQgoKAWgSBUNPTUJPSgMKAWdQnZqMwAQ%3D%0A"))
        );
        return watchfaceDataList;
    }

    /**
     * Saves one fixed template through saveWatchface, so it gets a fresh id and posts
     * NewWatchfaceAddedEvent like any other save.
     */
    public void createNewWatchface() {
        saveWatchface(
                SavedWatchfaceUtils.decodeWatchface(
                        Uri.parse("http://share.example/combo-watch-face?d=CAIQBhgEIAQyAwoBaToDCgFiQg0KAWgSCE5ldyBGYWNlSgMKAWdQr968mQY%3D%0A")
                )
        );
    }

    /**
     * Realm calls execute with the file's current schema version and expects back the version
     * reached.
     */
    public class Migration implements RealmMigration {
        @Override
        public long execute(Realm realm, long version) {
            // Migrate from version 0 to version 1
            if (version == 0) {
                Table watchfaceTable = realm.getTable(WatchfaceEntity.class);

                // Add the id column; the existing watchface gets the id after the initial ones
                final long idIndex = watchfaceTable.addColumn(ColumnType.INTEGER, "id");
                // With the thirteen presets this is 14; it is written to row 0 only, and an empty
                // table is left as it is.
                final long oldWatchfaceId = getInitialData().size() + 1;
                if (watchfaceTable.size() > 0) {
                    watchfaceTable.setLong(idIndex, 0, oldWatchfaceId);
                }

                // Returning 1 tells Realm the file now matches schemaVersion(1); a file already at
                // version 1 passes through unchanged.
                version++;
            }
            return version;
        }
    }

}
