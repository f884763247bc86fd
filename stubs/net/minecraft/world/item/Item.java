// Stand-in for Minecraft 1.20.1's Item (SRG names as the mod calls them); not the real class.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    @Override
    public Item m_5456_() { // asItem
        return this;
    }

    public int m_41459_() { // getMaxStackSize
        return maxStackSize;
    }

    public UseAnim m_6164_(ItemStack stack) { // getUseAnimation: plain items are not held in a pose
        return UseAnim.NONE;
    }

    // "item.<namespace>.<path>" from the item's registry id.
    public String m_5524_() { // getDescriptionId
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public Component m_7626_(ItemStack stack) { // getName
        return Component.m_237115_(m_5524_());
    }

    public static class Properties {
        /**
         * Every item stacks to 64 here; the game's Properties can lower this.
         */
        private int maxStackSize = 64;
    }
}
