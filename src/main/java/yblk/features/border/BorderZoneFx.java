/*
 * Visual effects that can be switched on for the border zone. configKey's lower-case name is what
 * the config list holds and what BorderDanger.hasFx looks up.
 */
package yblk.features.border;

public enum BorderZoneFx {
    HAZE,
    FOG,
    SNOW,
    RAIN;

    public String langKey() {
        return "screen.features.border_danger.fx." + name().toLowerCase();
    }

    public String configKey() {
        return name().toLowerCase();
    }

    /**
     * Trims and ignores case. Null is rejected up front.
     */
    public static boolean isValidKey(String raw) {
        if (raw == null) {
            return false;
        }
        try {
            valueOf(raw.trim().toUpperCase());
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns null for unknown names, and also for null input, since the exception is caught.
     */
    public static BorderZoneFx fromKey(String raw) {
        try {
            return valueOf(raw.trim().toUpperCase());
        } catch (Exception ignored) {
            return null;
        }
    }
}
