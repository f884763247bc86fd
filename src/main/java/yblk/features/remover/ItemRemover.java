/*
 * Decides whether an item counts as removed. Stacks reduce to their item, and items to their
 * registry id, which is looked up in the config's banned set. The stack and item checks, and the
 * id check, return false while the remover is inactive.
 */
package yblk.features.remover;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import yblk.features.config.FeaturesConfig;

public final class ItemRemover {

    private ItemRemover() {}

    public static boolean isActive() {
        return FeaturesConfig.itemRemoverEnabled;
    }

    public static boolean canEdit(Player player) {
        // A null player can never edit; otherwise the player's own check with argument 2 decides.
        return player != null && player.m_20310_(2);
    }

    public static boolean isBanned(ItemStack stack) {
        // Null and empty stacks are never reported as banned, even if their item is in the banned
        // set.
        if (stack == null || stack.m_41619_()) return false;
        return isBanned(stack.m_41720_());
    }

    public static boolean isBanned(Item item) {
        if (!isActive() || item == null) return false;
        // An item the registry cannot name is treated as not banned.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id != null && FeaturesConfig.isItemBanned(id);
    }

    public static boolean isBanned(ResourceLocation id) {
        return isActive() && id != null && FeaturesConfig.isItemBanned(id);
    }
}
