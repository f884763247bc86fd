// Stand-in for Cloth Config's TextDescriptionBuilder; not the real class.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.TextListEntry;
import net.minecraft.network.chat.Component;

public class TextDescriptionBuilder {
    private final Component value;

    public TextDescriptionBuilder(Component value) {
        this.value = value;
    }

    public TextListEntry build() {
        return new TextListEntry(value);
    }
}
