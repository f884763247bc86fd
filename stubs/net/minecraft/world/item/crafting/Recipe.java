// Stand-in for Minecraft 1.20.1's Recipe (SRG names as the mod calls them); not the real class.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C extends Container> {
    ResourceLocation m_6423_(); // getId

    ItemStack m_8043_(RegistryAccess registries); // getResultItem

    NonNullList<Ingredient> m_7527_(); // getIngredients
}
