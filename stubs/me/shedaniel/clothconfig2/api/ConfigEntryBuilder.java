// Stand-in for Cloth Config's ConfigEntryBuilder; not the real class.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public TextDescriptionBuilder startTextDescription(Component value) {
        return new TextDescriptionBuilder(value);
    }
}
