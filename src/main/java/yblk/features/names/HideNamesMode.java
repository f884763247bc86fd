package yblk.features.names;

import java.util.Locale;

/**
 * Selectable Hide Names conditions.
 */
public enum HideNamesMode {
    /** Names always hidden. */
    FULL,
    /** Name fades/appears with distance. */
    PROXIMITY_FADE,
    /** Name appears when looking at the entity from close by. */
    LOOK_CLOSE,
    /** Name hidden while wearing a hiding item. */
    MASKS;

    public String langKey() {
        return "screen.features.hide_names.mode." + name().toLowerCase();
    }

    public HideNamesMode next() {
        HideNamesMode[] vals = values();
        // Wraps around, so MASKS, the last constant, goes back to FULL. Reordering the constants
        // changes the cycle.
        return vals[(ordinal() + 1) % vals.length];
    }

    public static HideNamesMode fromConfig(String raw) {
        // Null, blank and unknown values all fall back to MASKS. Matching ignores case and
        // surrounding whitespace.
        if (raw == null || raw.isBlank()) return MASKS;
        try {
            return HideNamesMode.valueOf(raw.trim().toUpperCase(Locale.ROOT));
        } catch (Exception ignored) {
            return MASKS;
        }
    }
}
