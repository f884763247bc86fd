// Stand-in for Cloth Config's TextListEntry (a display-only line of text); not the real class.
package me.shedaniel.clothconfig2.gui.entries;

import net.minecraft.network.chat.Component;

public class TextListEntry {
    private final Component text;

    public TextListEntry(Component text) {
        this.text = text;
    }

    public Component getText() {
        return text;
    }
}
