// Stand-in for Minecraft 1.20.1's ChatFormatting (SRG names as the mod calls them); not the real class.
package net.minecraft;

import java.util.regex.Pattern;

public enum ChatFormatting {
    DARK_AQUA,
    GOLD,
    GRAY,
    DARK_GRAY,
    WHITE;

    private static final Pattern STRIP = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");

    public static String m_126649_(String text) { // stripFormatting
        return text == null ? null : STRIP.matcher(text).replaceAll("");
    }
}
