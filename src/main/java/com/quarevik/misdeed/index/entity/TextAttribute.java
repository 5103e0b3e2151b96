/*
 * Holds a text string plus a list of styled ranges, where each range carries start and end
 * indexes, colours, a text size, a corner radius and a bold flag, all as strings. Both types are
 * Serializable, so the object can be passed whole. Several getters of the nested range type
 * replace a null or empty value with a default when read, and they store that default back into
 * the field.
 */
package com.quarevik.misdeed.index.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TextAttribute implements Serializable {

    private String content;
    private List<AttributesBean> attributes;

    public String getContent () {
        return content;
    }

    public void setContent (String content) {
        this.content = content;
    }

    public List<AttributesBean> getAttributes () {
        return attributes;
    }

    public void setAttributes (List<AttributesBean> attributes) {
        this.attributes = attributes;
    }

    /**
     * Every field is a String, so callers must parse indexes, sizes, radii and colours themselves.
     * The initializers give text_color, text_size and bg_color_start values even when their
     * setters are never called.
     */
    public static class AttributesBean implements Serializable {

        private String index_start;
        private String index_end;
        /**
         * The initial value is six-digit white, but getText_color falls back to the eight-digit
         * form "#FFFFFFFF" after an empty value is set. Android colour parsing reads both as
         * opaque white.
         */
        private String text_color="#FFFFFF";
        private String text_size="0";
        private String bg_color_start="#000000";
        private String bg_color_end;
        private String bg_radius;
        private String fake_bold;

        public String getIndex_start () {
            return index_start;
        }

        public void setIndex_start (String index_start) {
            this.index_start = index_start;
        }

        public String getIndex_end () {
            return index_end;
        }

        public void setIndex_end (String index_end) {
            this.index_end = index_end;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", and either one is overwritten in the
         * field, so later reads and serialization see the default as well.
         */
        public String getText_color () {
            if (TextUtils.isEmpty(text_color)) {
                text_color = "#FFFFFFFF";
            }
            return text_color;
        }

        public void setText_color (String text_color) {
            this.text_color = text_color;
        }

        /**
         * Unlike its neighbours, this getter has no fallback: after setText_size(null) it returns
         * null, even though the field starts as "0".
         */
        public String getText_size () {
            return text_size;
        }

        public void setText_size (String text_size) {
            this.text_size = text_size;
        }

        public String getBg_color_start () {
            if (TextUtils.isEmpty(bg_color_start)) {
                bg_color_start = "#000000";
            }
            return bg_color_start;
        }

        public void setBg_color_start (String bg_color_start) {
            this.bg_color_start = bg_color_start;
        }

        /**
         * bg_color_end has no initializer, so it is null until it is set, and the first read turns
         * it into "#000000", the same default as the start colour.
         */
        public String getBg_color_end () {
            if (TextUtils.isEmpty(bg_color_end)) {
                bg_color_end = "#000000";
            }
            return bg_color_end;
        }

        public void setBg_color_end (String bg_color_end) {
            this.bg_color_end = bg_color_end;
        }

        /**
         * Returns "0" in place of a null or empty value and keeps it, so a caller that parses the
         * result gets 0 rather than an error.
         */
        public String getBg_radius () {
            if (TextUtils.isEmpty(bg_radius)) {
                bg_radius = "0";
            }
            return bg_radius;
        }

        public void setBg_radius (String bg_radius) {
            this.bg_radius = bg_radius;
        }

        /**
         * Gets the same "0" fallback as bg_radius, so an unset flag reads as "0".
         */
        public String getFake_bold () {
            if (TextUtils.isEmpty(fake_bold)) {
                fake_bold = "0";
            }
            return fake_bold;
        }

        public void setFake_bold (String fake_bold) {
            this.fake_bold = fake_bold;
        }
    }
}
