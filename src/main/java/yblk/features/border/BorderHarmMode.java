package yblk.features.border;

/** Как граница «делает больно» в опасной зоне. */
public enum BorderHarmMode {
    DAMAGE,
    EFFECTS;

    public String langKey() {
        return "screen.features.border_danger.harm." + name().toLowerCase();
    }

    /**
     * Unknown names fall back to DAMAGE, and so does null input, because the caught Exception
     * includes the NullPointerException.
     */
    public static BorderHarmMode fromConfig(String raw) {
        try {
            return valueOf(raw.trim().toUpperCase());
        } catch (Exception ignored) {
            return DAMAGE;
        }
    }
}
