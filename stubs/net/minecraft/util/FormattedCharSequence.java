// Stand-in for Minecraft 1.20.1's FormattedCharSequence: one line of already laid-out text; not the real class.
package net.minecraft.util;

public final class FormattedCharSequence {
    private final String text;

    public FormattedCharSequence(String text) {
        this.text = text;
    }

    // The plain characters of the line, which a font measures and a GuiGraphics records.
    @Override
    public String toString() {
        return text;
    }
}
