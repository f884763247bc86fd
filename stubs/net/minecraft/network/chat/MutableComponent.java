// Stand-in for Minecraft 1.20.1's MutableComponent (SRG names as the mod calls them); not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Holds the contents, appended siblings and formats; getString writes the contents' text, then
 * each sibling's text in append order, and m_6881_ gives a new component with the same contents
 * and copies of both lists.
 */
public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    // The formatting applied with withStyle, in order (the game keeps it in a Style).
    private final List<ChatFormatting> style = new ArrayList<>();

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public MutableComponent m_130940_(ChatFormatting format) { // withStyle
        style.add(format);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) { // append
        siblings.add(sibling);
        return this;
    }

    @Override
    public ComponentContents m_214077_() {
        return contents;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (contents instanceof LiteralContents literal) {
            sb.append(literal.text());
        } else if (contents instanceof TranslatableContents translatable) {
            sb.append(translatable.m_237508_());
            Object[] args = translatable.m_237523_();
            if (args.length > 0) {
                sb.append('[');
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) {
                        sb.append(", ");
                    }
                    sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
                }
                sb.append(']');
            }
        }
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(contents);
        copy.siblings.addAll(siblings);
        copy.style.addAll(style);
        return copy;
    }
}
