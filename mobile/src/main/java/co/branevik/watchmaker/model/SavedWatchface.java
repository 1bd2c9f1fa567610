/*
 * Immutable Wire protobuf message holding one saved watch face: five required integer settings and
 * four optional nested SavedDial messages for the left, right, top and bottom positions. Instances
 * come either from the public constructor or from the nested Builder, whose build() rejects a
 * message missing any required field before copying the builder's values and unknown fields into a
 * new object. Equality, the cached hash and the text dump all cover the same nine fields, so a
 * field added here must also be added to each of them and to the Builder.
 */
package co.branevik.watchmaker.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SavedWatchface extends Message {

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_BG_ID = 0;
    public static final Integer DEFAULT_INDICATOR_COLOR_ID = 0;
    public static final Integer DEFAULT_HANDS_ID = 0;
    public static final Integer DEFAULT_INDICATOR_ID = 0;
    public static final Integer DEFAULT_BG_COLOR = 0;

    /**
     * Tag numbers, not field order, define the encoded bytes, so each tag must keep its number for
     * already-saved data to parse; the dials use tags 6 to 9, between tag 4 and bg_color's tag 10.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer bg_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer indicator_color_id;

    @ProtoField(tag = 3, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer hands_id;

    @ProtoField(tag = 4, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer indicator_id;

    /**
     * The four dial fields carry no label, so they are optional: build() accepts them as null and
     * the encoding leaves them out.
     */
    @ProtoField(tag = 6)
    public final SavedDial dial_left;

    @ProtoField(tag = 7)
    public final SavedDial dial_right;

    @ProtoField(tag = 8)
    public final SavedDial dial_top;

    @ProtoField(tag = 9)
    public final SavedDial dial_bottom;

    @ProtoField(tag = 10, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer bg_color;

    public SavedWatchface(Integer bg_id, Integer indicator_color_id, Integer hands_id, Integer indicator_id, SavedDial dial_left, SavedDial dial_right, SavedDial dial_top, SavedDial dial_bottom, Integer bg_color) {
        this.bg_id = bg_id;
        this.indicator_color_id = indicator_color_id;
        this.hands_id = hands_id;
        this.indicator_id = indicator_id;
        this.dial_left = dial_left;
        this.dial_right = dial_right;
        this.dial_top = dial_top;
        this.dial_bottom = dial_bottom;
        this.bg_color = bg_color;
    }

    /**
     * Used only by Builder.build(); setBuilder carries over any unknown fields the builder held,
     * which the public constructor cannot do.
     */
    private SavedWatchface(Builder builder) {
        this(builder.bg_id, builder.indicator_color_id, builder.hands_id, builder.indicator_id, builder.dial_left, builder.dial_right, builder.dial_top, builder.dial_bottom, builder.bg_color);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SavedWatchface)) return false;
        SavedWatchface other = (SavedWatchface) o;
        // Compares all nine declared fields with the inherited helper, so two messages that both
        // lack the same dial still match; unknown fields take no part in the comparison.
        return equals(bg_id, other.bg_id)
                && equals(indicator_color_id, other.indicator_color_id)
                && equals(hands_id, other.hands_id)
                && equals(indicator_id, other.indicator_id)
                && equals(dial_left, other.dial_left)
                && equals(dial_right, other.dial_right)
                && equals(dial_top, other.dial_top)
                && equals(dial_bottom, other.dial_bottom)
                && equals(bg_color, other.bg_color);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose fields hash to 0, such as one with every field null, is simply recomputed
        // on each call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0; for example bg_id 2 and indicator_color_id 3 give 2*37+3 = 77
            // after two steps, which is then multiplied by 37 for each later null field, wrapping
            // on int overflow.
            result = bg_id != null ? bg_id.hashCode() : 0;
            result = result * 37 + (indicator_color_id != null ? indicator_color_id.hashCode() : 0);
            result = result * 37 + (hands_id != null ? hands_id.hashCode() : 0);
            result = result * 37 + (indicator_id != null ? indicator_id.hashCode() : 0);
            result = result * 37 + (dial_left != null ? dial_left.hashCode() : 0);
            result = result * 37 + (dial_right != null ? dial_right.hashCode() : 0);
            result = result * 37 + (dial_top != null ? dial_top.hashCode() : 0);
            result = result * 37 + (dial_bottom != null ? dial_bottom.hashCode() : 0);
            result = result * 37 + (bg_color != null ? bg_color.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // super.toString() is appended after the closing brace, so the output ends with the base
        // Message's own text.
        return "SavedWatchface{"
                + "bg_id=" + bg_id + ", "
                + "indicator_color_id=" + indicator_color_id + ", "
                + "hands_id=" + hands_id + ", "
                + "indicator_id=" + indicator_id + ", "
                + "dial_left=" + dial_left + ", "
                + "dial_right=" + dial_right + ", "
                + "dial_top=" + dial_top + ", "
                + "dial_bottom=" + dial_bottom + ", "
                + "bg_color=" + bg_color
                + "} " + super.toString();
    }

    /**
     * Mutable staging object; its public fields may be set directly or through the setters, each
     * of which returns this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<SavedWatchface> {

        public Integer bg_id;
        public Integer indicator_color_id;
        public Integer hands_id;
        public Integer indicator_id;
        public SavedDial dial_left;
        public SavedDial dial_right;
        public SavedDial dial_top;
        public SavedDial dial_bottom;
        public Integer bg_color;

        public Builder() {
        }

        /**
         * super(message) carries over the source's unknown fields; a null message leaves the
         * builder as empty as the no-argument constructor does.
         */
        public Builder(SavedWatchface message) {
            super(message);
            if (message == null) return;
            this.bg_id = message.bg_id;
            this.indicator_color_id = message.indicator_color_id;
            this.hands_id = message.hands_id;
            this.indicator_id = message.indicator_id;
            this.dial_left = message.dial_left;
            this.dial_right = message.dial_right;
            this.dial_top = message.dial_top;
            this.dial_bottom = message.dial_bottom;
            this.bg_color = message.bg_color;
        }

        public Builder bg_id(Integer bg_id) {
            this.bg_id = bg_id;
            return this;
        }

        public Builder indicator_color_id(Integer indicator_color_id) {
            this.indicator_color_id = indicator_color_id;
            return this;
        }

        public Builder hands_id(Integer hands_id) {
            this.hands_id = hands_id;
            return this;
        }

        public Builder indicator_id(Integer indicator_id) {
            this.indicator_id = indicator_id;
            return this;
        }

        public Builder dial_left(SavedDial dial_left) {
            this.dial_left = dial_left;
            return this;
        }

        public Builder dial_right(SavedDial dial_right) {
            this.dial_right = dial_right;
            return this;
        }

        public Builder dial_top(SavedDial dial_top) {
            this.dial_top = dial_top;
            return this;
        }

        public Builder dial_bottom(SavedDial dial_bottom) {
            this.dial_bottom = dial_bottom;
            return this;
        }

        public Builder bg_color(Integer bg_color) {
            this.bg_color = bg_color;
            return this;
        }

        @Override
        public SavedWatchface build() {
            // checkRequiredFields throws when any REQUIRED field (bg_id, indicator_color_id,
            // hands_id, indicator_id, bg_color) is still null, so all five must be set before
            // build(); the dials may stay null.
            checkRequiredFields();
            return new SavedWatchface(this);
        }
    }
}
