/*
 * Lists the HUD parts that can be hidden, each with a config key from which two language keys are
 * derived.
 */
package yblk.features.hud;

public enum HudElement {
    HEARTS("hearts"),
    HUNGER("hunger"),
    ARMOR("armor"),
    HOTBAR("hotbar"),
    EXPERIENCE("experience"),
    EFFECTS("effects"),
    CROSSHAIR("crosshair");

    private final String key;

    HudElement(String key) {
        this.key = key;
    }

    public String configKey() {
        return key;
    }

    public String langKey() {
        return "screen.features.hud_hide.element." + key;
    }

    /**
     * HEARTS, for example, gives "screen.features.hud_hide.show_on_change.hearts".
     */
    public String showOnChangeLangKey() {
        return "screen.features.hud_hide.show_on_change." + key;
    }

    /**
     * CROSSHAIR is the only element with no show-on-change option.
     */
    public boolean supportsShowOnChange() {
        return this != CROSSHAIR;
    }
}
