// Stand-in for Minecraft 1.20.1's Ingredient (the stacks a recipe input accepts); not the real class.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient {
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient m_43929_(ItemLike... items) { // of
        // Keeps air stacks; Minecraft's of drops empty ones.
        ItemStack[] stacks = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            stacks[i] = new ItemStack(items[i]);
        }
        return new Ingredient(stacks);
    }

    public ItemStack[] m_43908_() { // getItems
        return items;
    }

    public boolean m_43947_() { // isEmpty
        return items.length == 0;
    }
}
