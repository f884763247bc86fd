// Stand-in for Minecraft 1.20.1's ChatFormatting (SRG names as the mod calls them); not the real class.
package net.minecraft;

import java.util.regex.Pattern;

public enum ChatFormatting {
    DARK_AQUA('3', 0x00AAAA),
    GOLD('6', 0xFFAA00),
    GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555),
    WHITE('f', 0xFFFFFF);

    private static final Pattern STRIP = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");

    private final char code;
    private final int color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.color = color;
    }

    public static String m_126649_(String text) { // stripFormatting
        return text == null ? null : STRIP.matcher(text).replaceAll("");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
