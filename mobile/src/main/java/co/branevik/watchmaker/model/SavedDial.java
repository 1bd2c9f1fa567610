/*
 * A Wire protobuf message for a dial. It has a required type_name (tag 1) and an optional text
 * (tag 2), both final once built. The Builder gathers values and checks the required field before
 * it calls the private constructor. equals compares both fields, and hashCode caches its result in
 * the field inherited from Message.
 */
package co.branevik.watchmaker.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SavedDial extends Message {

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TYPE_NAME = "";
    public static final String DEFAULT_TEXT = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String type_name;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String text;

    private SavedDial(Builder builder) {
        this(builder.type_name, builder.text);
        setBuilder(builder);
    }

    public SavedDial(String type_name, String text) {
        this.type_name = type_name;
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SavedDial)) return false;
        SavedDial o = (SavedDial) obj;
        return equals(type_name, o.type_name)
                && equals(text, o.text);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means "not yet computed", so a hash that really is 0 is computed
        // again on every call. Both fields null gives exactly 0.
        int result = hashCode;
        if (result == 0) {
            result = type_name != null ? type_name.hashCode() : 0;
            // Combines the two fields as hash(type_name) * 37 + hash(text); for example, 5 and 2
            // give 187.
            result = result * 37 + (text != null ? text.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SavedDial> {

        public String type_name;
        public String text;

        public Builder() {
        }

        public Builder(SavedDial message) {
            super(message);
            // A null message leaves an empty builder with both fields null.
            if (message == null) return;
            this.type_name = message.type_name;
            this.text = message.text;
        }

        public Builder type_name(String type_name) {
            this.type_name = type_name;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        @Override
        public SavedDial build() {
            // Fails when type_name is still null, because the protobuf definition marks it as
            // required.
            checkRequiredFields();
            return new SavedDial(this);
        }
    }
}
