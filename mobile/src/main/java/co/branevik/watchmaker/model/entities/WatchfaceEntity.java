/*
 * Realm-stored record of one saved watch face: its serialized form as a byte array, plus a long id
 * and a long date. Each of the three fields is read and written only through its getter and setter
 * pair.
 */
package co.branevik.watchmaker.model.entities;

import io.realm.RealmObject;

public class WatchfaceEntity extends RealmObject {

    private long date;
    private byte[] savedWatchface;
    private long id;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public byte[] getSavedWatchface() {
        return savedWatchface;
    }

    public void setSavedWatchface(byte[] savedWatchface) {
        this.savedWatchface = savedWatchface;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
