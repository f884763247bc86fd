// Stand-in for Minecraft 1.20.1's Component (SRG names as the mod calls them); not the real class.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    static MutableComponent m_237113_(String text) { // literal
        return new MutableComponent(new LiteralContents(text));
    }

    static MutableComponent m_237115_(String key) { // translatable
        return new MutableComponent(new TranslatableContents(key, new Object[0]));
    }

    static MutableComponent m_237110_(String key, Object... args) { // translatable with arguments
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent m_237119_() { // empty
        return m_237113_("");
    }

    ComponentContents m_214077_(); // getContents

    /**
     * Plain text of this component and its siblings. No translations are loaded: a translatable
     * part reads as its key, followed by its arguments in brackets when it has any.
     */
    String getString();

    MutableComponent m_6881_(); // copy
}
