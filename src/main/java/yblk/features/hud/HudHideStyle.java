package yblk.features.hud;

/**
 * How a hidden HUD element leaves the screen after a show-on-change reveal.
 */
public enum HudHideStyle {
    /** Fades out through alpha. */
    FADE,
    /** Slides off-screen. */
    SLIDE;

    public String langKey() {
        return "screen.features.hud_hide.style." + name().toLowerCase();
    }

    /**
     * Null, blank or unknown values fall back to FADE. Case and surrounding spaces are ignored, so
     * " slide " gives SLIDE.
     */
    public static HudHideStyle fromConfig(String raw) {
        if (raw == null || raw.isBlank()) return FADE;
        try {
            return HudHideStyle.valueOf(raw.trim().toUpperCase());
        } catch (Exception ignored) {
            return FADE;
        }
    }
}
