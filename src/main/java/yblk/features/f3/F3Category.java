/*
 * Two F3 groups, each turning its lowercased name into a translation key.
 */
package yblk.features.f3;

import java.util.Locale;

public enum F3Category {
    IMPORTANT,
    OTHER;

    public String langKey() {
        return "screen.features.f3_hide.category." + name().toLowerCase(Locale.ROOT);
    }
}
