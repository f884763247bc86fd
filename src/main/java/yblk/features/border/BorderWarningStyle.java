/*
 * Warning destinations, each with a language key, plus a forgiving parser for the config string.
 */
package yblk.features.border;

/** Куда выводить предупреждение об опасности границы. */
public enum BorderWarningStyle {
    CHAT,
    HOTBAR,
    CENTER;

    public String langKey() {
        return "screen.features.border_danger.warn_style." + name().toLowerCase();
    }

    /**
     * Null, blank, OFF and unknown names all give CENTER, which the tick handler treats as sending
     * nothing itself.
     */
    public static BorderWarningStyle fromConfig(String raw) {
        if (raw == null || raw.isBlank()) {
            return CENTER;
        }
        String key = raw.trim().toUpperCase();
        if ("OFF".equals(key)) {
            return CENTER;
        }
        try {
            return valueOf(key);
        } catch (Exception ignored) {
            return CENTER;
        }
    }
}
