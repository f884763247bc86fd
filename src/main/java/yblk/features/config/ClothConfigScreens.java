/*
 * Builds a Cloth Config screen that has one category holding a single text description entry and
 * no editable options. The given parent is the screen shown again when this one closes. A new
 * builder is made on each call.
 */
package yblk.features.config;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Cloth Config screen pointing users to the features menu. */
public final class ClothConfigScreens {
    private ClothConfigScreens() {}

    public static Screen create(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.m_237115_("screen.features.config"));
        ConfigEntryBuilder entries = builder.entryBuilder();

        ConfigCategory features = builder.getOrCreateCategory(
                Component.m_237115_("config.features.features"));
        // The only entry is a read-only translated description, so the built screen has nothing to
        // save.
        features.addEntry(entries.startTextDescription(
                Component.m_237115_("config.features.use_features_menu")).build());

        return builder.build();
    }
}
