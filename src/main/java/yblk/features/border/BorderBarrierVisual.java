/*
 * Lists how the border collision is shown near the danger zone, with a language key per value and
 * a lenient parser for the config string.
 */
package yblk.features.border;

/** Визуал коллизии круга в зоне опасности. */
public enum BorderBarrierVisual {
    VANILLA,
    HIDDEN,
    CUSTOM;

    public String langKey() {
        return "screen.features.border_danger.barrier." + name().toLowerCase();
    }

    /**
     * Null, blank and unknown input fall back to VANILLA, and the word PLACEHOLDER in any case
     * maps to CUSTOM, so " placeholder " gives CUSTOM.
     */
    public static BorderBarrierVisual fromConfig(String raw) {
        if (raw == null || raw.isBlank()) {
            return VANILLA;
        }
        String key = raw.trim().toUpperCase();
        if ("PLACEHOLDER".equals(key)) {
            return CUSTOM;
        }
        try {
            return valueOf(key);
        } catch (Exception ignored) {
            return VANILLA;
        }
    }
}
