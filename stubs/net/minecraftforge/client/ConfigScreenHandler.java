// Stand-in for Forge's ConfigScreenHandler (the mods list's config button); not the real class.
package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ConfigScreenHandler {
    /** What a mod registers as its extension point: builds its config screen over the mods list. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }
}
