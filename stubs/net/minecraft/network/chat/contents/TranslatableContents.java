// Stand-in for Minecraft 1.20.1's TranslatableContents (SRG names as the mod calls them); not the real class.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String m_237508_() { // getKey
        return key;
    }

    public Object[] m_237523_() { // getArgs
        return args;
    }
}
