package yblk.features.rfp;

/**
 * When the vanilla first-person hands are drawn beside the body.
 */
public enum RfpHandMode {
    /** Vanilla hands never drawn. */
    OFF,
    /** Vanilla hands kept while swimming or flying with elytra. */
    DYNAMIC,
    /** Vanilla hands always drawn. */
    ALWAYS;

    public String langKey() {
        return "screen.features.real_first_person.hands." + name().toLowerCase();
    }

    /**
     * A missing, blank or unrecognised value falls back to OFF, so a bad config entry hides the
     * vanilla hands.
     */
    public static RfpHandMode fromConfig(String raw) {
        if (raw == null || raw.isBlank()) return OFF;
        try {
            return RfpHandMode.valueOf(raw.trim().toUpperCase());
        } catch (Exception ignored) {
            return OFF;
        }
    }
}
