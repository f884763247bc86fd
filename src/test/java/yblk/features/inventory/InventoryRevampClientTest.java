/*
 * Checks, on the client, how the player's inventory menu gets 18 side slots and how its slot locks
 * follow the unlocked count. That count comes from per-item armor bonuses in FeaturesConfig: the
 * unlock helper splits a wanted total across the worn chestplate and helmet, and the tests then
 * read the menu's Slot list through LockedSlots and SideInventorySlot. Center locks cover menu
 * slots 9..35, and side unlocks fill buffers from 0 upward. Switching the feature off frees every
 * center slot and side-locks every side slot. Each test calls Game.client with its temp folder
 * before wearing armor.
 */
package yblk.features.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;

/** Job 4: side slots on the player's inventory menu, their lock states, and the armor tooltip bonus. */
class InventoryRevampClientTest {
    /**
     * Registered once, when the class loads, under the minecraft namespace with the paths that the
     * bonus calls name, so all three tests share these instances.
     */
    static final Item HELMET = item("netherite_helmet");
    static final Item CHEST = item("netherite_chestplate");
    static final Item LEGS = item("netherite_leggings");
    static final Item BOOTS = item("netherite_boots");

    @TempDir
    Path dir;

    @Test
    void armorUnlocksSideSlotsAndTooltipShowsBonus() throws Exception {
        Game.client(dir);
        LocalPlayer player = Game.localPlayer(null);
        wear(player, EquipmentSlot.HEAD, HELMET);
        wear(player, EquipmentSlot.CHEST, CHEST);
        wear(player, EquipmentSlot.LEGS, LEGS);
        wear(player, EquipmentSlot.FEET, BOOTS);
        FeaturesConfig.setArmorBonus("netherite_helmet", 10);
        InventoryMenu menu = player.f_36095_;

        SideSlotInstaller.ensureSideSlots(menu, player.m_150109_(), player);
        // The second call must add nothing: the menu ends with the 46 vanilla slots plus 18 side
        // slots, not 36.
        SideSlotInstaller.ensureSideSlots(menu, player.m_150109_(), player);

        List<SideInventorySlot> side = sideSlots(menu);
        assertEquals(46 + 18, menu.f_38839_.size());
        assertEquals(18, side.size());
        // Side slot 0 sits at x 177 and side slot 9 at x -18, both at y 84, one on each side of
        // the menu.
        assertEquals(List.of(177, 84, -18, 84), List.of(side.get(0).f_40220_, side.get(0).f_40221_,
                side.get(9).f_40220_, side.get(9).f_40221_));
        assertEquals(List.of(0, 1, 2, 3), unlockedBuffers(side));
        // 14 matches the 18 side slots less the four unlocked ones.
        assertEquals(14, menu.f_38839_.stream().filter(LockedSlots::isInteractionLocked).count());
        // The unlocked side slot 3 accepts the leggings, while the locked slot 4 refuses them.
        assertTrue(side.get(3).m_5857_(new ItemStack(LEGS)));
        assertFalse(side.get(4).m_5857_(new ItemStack(LEGS)));

        List<Component> tooltip = new ArrayList<>();
        // Posting on the Forge bus reaches the tooltip handler, which adds one line to the
        // chestplate's tooltip: the armor-slots key with the argument 9.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(CHEST), player, tooltip));
        assertEquals(List.of("tooltip.features.armor_slots[9]"), tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void locksFollowUnlockedCountKeptItemsAndFeatureSwitch() throws Exception {
        Game.client(dir);
        LocalPlayer player = Game.localPlayer(null);
        wear(player, EquipmentSlot.HEAD, HELMET);
        wear(player, EquipmentSlot.CHEST, CHEST);
        InventoryMenu menu = player.f_36095_;
        SideSlotInstaller.ensureSideSlots(menu, player.m_150109_(), player);
        List<SideInventorySlot> side = sideSlots(menu);

        // With only the helmet and chestplate worn, the total equals the count. At 0 all 27 center
        // slots (menu 9..35) and all 18 side slots are locked, 45 in all.
        unlock(0);
        assertEquals(45, menu.f_38839_.stream().filter(LockedSlots::isInteractionLocked).count());
        assertTrue(menu.f_38839_.subList(9, 36).stream().allMatch(LockedSlots::isCenterLocked));
        // Nine unlocked fill the center from menu slot 9, so slot 17 is open and slot 18 locked;
        // 18 center plus 18 side slots gives 36 locked.
        unlock(9);
        assertEquals(List.of(false, true), List.of(LockedSlots.isCenterLocked(menu.f_38839_.get(17)),
                LockedSlots.isCenterLocked(menu.f_38839_.get(18))));
        assertEquals(36, menu.f_38839_.stream().filter(LockedSlots::isInteractionLocked).count());
        // 40 fills the 27 center slots and then 13 side buffers, numbered 0 to 12.
        unlock(40);
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), unlockedBuffers(side));
        unlock(45);
        assertEquals(0, menu.f_38839_.stream().filter(LockedSlots::isInteractionLocked).count());

        // Back at zero, an item goes into extra slot 0 and another into inventory slot 9, which
        // menu slot 9 shows.
        unlock(0);
        ExtraInventoryCapability.get(player).setStackInSlot(0, new ItemStack(LEGS));
        player.m_150109_().m_6836_(9, new ItemStack(BOOTS));
        Slot storage = menu.f_38839_.get(9);
        // Without keep-items, the filled locked side slot reports false from m_6659_, and neither
        // slot shows its locked item.
        assertEquals(List.of(false, false, false), List.of(side.get(0).m_6659_(),
                LockedSlots.showLockedItem(side.get(0)), LockedSlots.showLockedItem(storage)));
        // With keep-items on, locked slots that still hold items report true from m_6659_ and show
        // the item, yet m_8010_ refuses the player. The empty locked side slot 1 stays false.
        FeaturesConfig.setKeepItemsWhenSlotsShrink(true);
        assertEquals(List.of(true, false, true, true, false), List.of(side.get(0).m_6659_(),
                side.get(0).m_8010_(player), LockedSlots.showLockedItem(side.get(0)),
                LockedSlots.showLockedItem(storage), side.get(1).m_6659_()));

        unlock(45);
        // Even at the full 45, turning the feature off clears every center lock and side-locks all
        // 18 side slots.
        FeaturesConfig.setInventoryRevampEnabled(false);
        assertFalse(menu.f_38839_.stream().anyMatch(LockedSlots::isCenterLocked));
        assertTrue(side.stream().allMatch(s -> LockedSlots.isSideLocked(s) && !s.m_6659_()));
    }

    @Test
    void storageSlotsAboveTheUnlockedCountRefuseInteraction() throws Exception {
        Game.client(dir);
        LocalPlayer player = Game.localPlayer(null);
        wear(player, EquipmentSlot.CHEST, CHEST);
        // No side slots are installed in this test, so only the vanilla slot list is checked.
        List<Slot> slots = player.f_36095_.f_38839_;

        // Only the chestplate is worn, so unlock(21) gives 21: menu slots 9..29 are open and slot
        // 30 is locked.
        unlock(21);
        assertEquals(List.of(false, true), List.of(LockedSlots.isInteractionLocked(slots.get(29)),
                LockedSlots.isInteractionLocked(slots.get(30))));
        unlock(0);
        // The hotbar, menu slots 36..44, stays unlocked even at zero.
        assertFalse(slots.subList(36, 45).stream().anyMatch(LockedSlots::isInteractionLocked));
        FeaturesConfig.setInventoryRevampEnabled(false);
        // With the feature off, no storage or hotbar slot is locked.
        assertFalse(slots.subList(9, 45).stream().anyMatch(LockedSlots::isInteractionLocked));
    }

    /**
     * Splits a total across the two pieces: 40 gives the chestplate 27 and the helmet 13, while 9
     * gives 9 and 0. The full total counts only while both are worn.
     */
    private static void unlock(int count) {
        FeaturesConfig.setArmorBonus("netherite_chestplate", Math.min(count, 27));
        FeaturesConfig.setArmorBonus("netherite_helmet", Math.max(0, count - 27));
    }

    private static List<SideInventorySlot> sideSlots(InventoryMenu menu) {
        // Picks the side slots out of the menu's slot list by their own check, keeping list order.
        return menu.f_38839_.stream().filter(SideInventorySlot::isSideSlot).map(SideInventorySlot.class::cast).toList();
    }

    private static List<Integer> unlockedBuffers(List<SideInventorySlot> side) {
        // Returns the sorted buffer indices of the unlocked side slots, so the asserts don't
        // depend on list order.
        return side.stream().filter(SideInventorySlot::isUnlocked).map(SideInventorySlot::getBufferIndex).sorted().toList();
    }

    private static void wear(LocalPlayer player, EquipmentSlot slot, Item item) {
        player.m_8061_(slot, new ItemStack(item));
    }

    /**
     * Creates a plain item and registers it as minecraft:<id> in the Forge item registry.
     */
    private static Item item(String id) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
