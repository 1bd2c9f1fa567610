// Stand-in for Google Play services (play-services-wearable): com.google.android.gms.wearable.DataMap.
package com.google.android.gms.wearable;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Typed key/value map carried by data items and messages. toByteArray writes each entry as key,
 * type tag and value with a DataOutputStream; fromByteArray reads that back.
 */
public class DataMap {
    private static final String TAG = "DataMap";

    private static final byte TYPE_BOOLEAN = 1;
    private static final byte TYPE_INT = 2;
    private static final byte TYPE_LONG = 3;
    private static final byte TYPE_FLOAT = 4;
    private static final byte TYPE_DOUBLE = 5;
    private static final byte TYPE_STRING = 6;

    private final Map<String, Object> mMap = new HashMap<>();

    public DataMap() {
    }

    public static DataMap fromByteArray(byte[] bytes) {
        try {
            return read(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to convert data", e);
        }
    }

    public byte[] toByteArray() {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public void putAll(DataMap dataMap) {
        mMap.putAll(dataMap.mMap);
    }

    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return get(key, Boolean.class, defaultValue);
    }

    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return get(key, Integer.class, defaultValue);
    }

    public void putLong(String key, long value) {
        mMap.put(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return get(key, Long.class, defaultValue);
    }

    public void putFloat(String key, float value) {
        mMap.put(key, value);
    }

    public float getFloat(String key, float defaultValue) {
        return get(key, Float.class, defaultValue);
    }

    public void putDouble(String key, double value) {
        mMap.put(key, value);
    }

    public double getDouble(String key, double defaultValue) {
        return get(key, Double.class, defaultValue);
    }

    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    public String getString(String key) {
        return get(key, String.class, null);
    }

    /** A missing key or a value of another type gives the default, as in the real map. */
    private <T> T get(String key, Class<T> type, T defaultValue) {
        final Object value = mMap.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (!type.isInstance(value)) {
            Log.w(TAG, "Key " + key + " expected " + type.getSimpleName() + " but value was a "
                    + value.getClass().getName() + ". The default value was returned.");
            return defaultValue;
        }
        return type.cast(value);
    }

    private void write(DataOutputStream out) throws IOException {
        int count = 0;
        for (Object value : mMap.values()) {
            if (value != null) {
                count++;
            }
        }
        out.writeInt(count);
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            final Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            writeBytes(out, entry.getKey().getBytes(StandardCharsets.UTF_8));
            if (value instanceof Boolean) {
                out.writeByte(TYPE_BOOLEAN);
                out.writeBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                out.writeByte(TYPE_INT);
                out.writeInt((Integer) value);
            } else if (value instanceof Long) {
                out.writeByte(TYPE_LONG);
                out.writeLong((Long) value);
            } else if (value instanceof Float) {
                out.writeByte(TYPE_FLOAT);
                out.writeFloat((Float) value);
            } else if (value instanceof Double) {
                out.writeByte(TYPE_DOUBLE);
                out.writeDouble((Double) value);
            } else {
                out.writeByte(TYPE_STRING);
                writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static DataMap read(DataInputStream in) throws IOException {
        final DataMap map = new DataMap();
        final int count = in.readInt();
        for (int i = 0; i < count; i++) {
            final String key = new String(readBytes(in), StandardCharsets.UTF_8);
            final byte type = in.readByte();
            switch (type) {
                case TYPE_BOOLEAN: map.mMap.put(key, in.readBoolean()); break;
                case TYPE_INT: map.mMap.put(key, in.readInt()); break;
                case TYPE_LONG: map.mMap.put(key, in.readLong()); break;
                case TYPE_FLOAT: map.mMap.put(key, in.readFloat()); break;
                case TYPE_DOUBLE: map.mMap.put(key, in.readDouble()); break;
                case TYPE_STRING: map.mMap.put(key, new String(readBytes(in), StandardCharsets.UTF_8)); break;
                default: throw new IOException("Unknown type " + type + " for key " + key);
            }
        }
        return map;
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        final byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    @Override
    public String toString() {
        return mMap.toString();
    }
}
