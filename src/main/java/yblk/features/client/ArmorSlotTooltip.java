/*
 * Adds a dark aqua line to item tooltips giving the number of extra slots the config grants for
 * that stack. It runs only on the client and only while slot calculation is active.
 */
package yblk.features.client;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yblk.features.config.FeaturesConfig;
import yblk.features.inventory.SlotCalculator;

/**
 * Подсказка в тултипе брони с числом дополнительных слотов для предметов из конфига.
 */
@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class ArmorSlotTooltip {

    private ArmorSlotTooltip() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // Returns early when slot calculation is off, so no tooltip line is added then.
        if (!SlotCalculator.isActive()) return;
        ItemStack stack = event.getItemStack();
        int bonus = FeaturesConfig.bonusFor(stack);
        // Zero or negative bonuses add nothing, so items absent from the config keep their normal
        // tooltip.
        if (bonus <= 0) return;
        event.getToolTip().add(
                Component.m_237110_("tooltip.features.armor_slots", bonus)
                        .m_130940_(ChatFormatting.DARK_AQUA));
    }
}
