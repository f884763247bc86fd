package yblk.features.compat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * One bonus slot for stacks whose {@code FashionMods} tag has the {@code pouch} flag set.
 */
public final class FashionClothingModBonus {
    private static final String TAG_ROOT = "FashionMods";
    private static final String TAG_POUCH = "pouch";

    private FashionClothingModBonus() {}

    public static int bonus(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return 0;
        }
        CompoundTag tag = stack.m_41783_();
        // Stacks without the root tag give 0; a missing pouch key also reads as false.
        if (tag == null || !tag.m_128441_(TAG_ROOT)) {
            return 0;
        }
        CompoundTag mods = tag.m_128469_(TAG_ROOT);
        return mods.m_128471_(TAG_POUCH) ? 1 : 0;
    }
}
