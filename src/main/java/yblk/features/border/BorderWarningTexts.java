/*
 * Builds warning components per stage. A non-blank custom text from FeaturesConfig is shown as
 * given; otherwise a translatable component with the default key is used. The effective*Raw
 * methods make the same choice but return a plain string, resolving the default key through
 * getString.
 */
package yblk.features.border;

import net.minecraft.network.chat.Component;

import yblk.features.config.FeaturesConfig;

/**
 * Тексты предупреждений у границы: свой текст из конфига или перевод по ключу языка.
 */
public final class BorderWarningTexts {

    private BorderWarningTexts() {
    }

    public static String defaultApproachKey() {
        return "message.features.border_danger.warning.approach";
    }

    public static String defaultDangerKey() {
        return "message.features.border_danger.warning.danger";
    }

    public static Component approach() {
        return message(FeaturesConfig.borderWarnTextApproach, defaultApproachKey());
    }

    public static Component danger() {
        return message(FeaturesConfig.borderWarnTextDanger, defaultDangerKey());
    }

    public static Component forStage(BorderDanger.WarningStage stage) {
        // Any stage other than DANGER, including NONE, gets the approach text.
        return stage == BorderDanger.WarningStage.DANGER ? danger() : approach();
    }

    public static String effectiveApproachRaw() {
        if (FeaturesConfig.borderWarnTextApproach == null || FeaturesConfig.borderWarnTextApproach.isBlank()) {
            return Component.m_237115_(defaultApproachKey()).getString();
        }
        return FeaturesConfig.borderWarnTextApproach;
    }

    public static String effectiveDangerRaw() {
        if (FeaturesConfig.borderWarnTextDanger == null || FeaturesConfig.borderWarnTextDanger.isBlank()) {
            return Component.m_237115_(defaultDangerKey()).getString();
        }
        return FeaturesConfig.borderWarnTextDanger;
    }

    /**
     * Null and whitespace-only custom texts both count as unset and fall back to the language key.
     */
    private static Component message(String custom, String langKey) {
        if (custom == null || custom.isBlank()) {
            return Component.m_237115_(langKey);
        }
        return Component.m_237113_(custom);
    }
}
