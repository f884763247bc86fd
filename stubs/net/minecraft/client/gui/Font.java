// Stand-in for Minecraft 1.20.1's Font (SRG names as the mod calls them); not the real class.
// Every character is 6 pixels wide (formatting codes "§x" take none).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Measures and wraps text with a fixed advance per character; draws nothing. */
public class Font {
    private static final int CHAR_WIDTH = 6;

    /** Texts drawn into the world (name tags) through drawInBatch, in order. */
    public final List<String> drawnTexts = new ArrayList<>();
    /** The ARGB colour each of those texts was drawn with. */
    public final List<Integer> drawnColors = new ArrayList<>();
    /** The display mode of each (see-through or normal). */
    public final List<Font.DisplayMode> drawnModes = new ArrayList<>();

    public int m_92895_(String text) { // width
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            if (Character.isLowSurrogate(c)) {
                continue;
            }
            width += CHAR_WIDTH;
        }
        return width;
    }

    public int m_92852_(Component text) { // width
        return m_92895_(text.getString());
    }

    // plainSubstrByWidth: the longest start of the text that fits in maxWidth.
    public String m_92834_(String text, int maxWidth) {
        int width = 0;
        int i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            if (width + CHAR_WIDTH > maxWidth) {
                break;
            }
            width += CHAR_WIDTH;
            i += Character.charCount(text.codePointAt(i));
        }
        return text.substring(0, i);
    }

    /**
     * split: wraps the text into lines no wider than maxWidth. Lines break at spaces (the space
     * is dropped), a word longer than a line is cut where it stops fitting, and '\n' always
     * breaks. Every line holds at least one character.
     */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (m_92895_(rest) > maxWidth) {
                String fits = m_92834_(rest, maxWidth);
                int cut = fits.length();
                int space = rest.lastIndexOf(' ', cut);
                if (space > 0) {
                    lines.add(new FormattedCharSequence(rest.substring(0, space)));
                    rest = rest.substring(space + 1);
                } else {
                    if (cut == 0) {
                        cut = Character.charCount(rest.codePointAt(0));
                    }
                    lines.add(new FormattedCharSequence(rest.substring(0, cut)));
                    rest = rest.substring(cut);
                    if (rest.startsWith(" ")) {
                        rest = rest.substring(1);
                    }
                }
            }
            lines.add(new FormattedCharSequence(rest));
        }
        return lines;
    }

    // drawInBatch: records the text, its colour and mode; returns the x after the text.
    public int m_272077_(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                         MultiBufferSource buffers, Font.DisplayMode mode, int backgroundColor, int packedLight) {
        String s = text.getString();
        drawnTexts.add(s);
        drawnColors.add(color);
        drawnModes.add(mode);
        return (int) x + m_92895_(s) + (dropShadow ? 1 : 0);
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH
    }
}
