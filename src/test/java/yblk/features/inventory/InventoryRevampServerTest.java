/*
 * Checks, on the server, how armor and Curios bonuses set a player's unlocked storage count, which
 * is kept in the ExtraInventory capability. The equip helper posts an equipment change event after
 * each swap. That event recomputes the count, drops items from newly locked slots unless
 * keep-items is on, and sends the count and extra slots to the client through
 * SyncInventoryRevampPacket. Other tests cover saving and cloning the capability, the periodic
 * tick recheck, the Curios change event, how a total splits into center, right and left slots, and
 * the packet itself. Dropped items land in the Level's entity list, which the tests count.
 */
package yblk.features.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static yblk.features.Game.item;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.common.inventory.CurioStacksHandler;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;
import yblk.features.network.ModNetwork;
import yblk.features.network.SyncInventoryRevampPacket;

/** Job 3: armor and Curios bonuses unlock storage on the server, shrinking drops, sync, save and clone. */
class InventoryRevampServerTest {

    @TempDir
    Path dir;

    /**
     * JUnit builds a new test instance per test, so each test starts with a fresh Level and an
     * empty entity list.
     */
    private final Level level = new Level(false);

    @Test
    void armorUnlocksStorageSyncsToClientAndShrinkDropsLockedItems() throws Exception {
        Game.client(dir);
        ServerPlayer player = Game.join(new MinecraftServer(), level, "Alex");
        // The client player is tied to the server player, so the client copy checked below
        // receives what the server sends to it.
        LocalPlayer client = Game.localPlayer(player);
        FeaturesConfig.setArmorBonus("netherite_chestplate", 27);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        ExtraInventory extra = ExtraInventoryCapability.get(player);
        Inventory inv = player.m_150109_();
        extra.setStackInSlot(5, new ItemStack(item("minecraft:dirt"), 3));

        equip(player, EquipmentSlot.HEAD, item("minecraft:netherite_helmet"));
        equip(player, EquipmentSlot.CHEST, item("minecraft:netherite_chestplate"));

        // Both pieces give 33. After the 27-point chestplate comes off, 6 are left with the helmet
        // alone.
        assertEquals(33, ExtraInventoryCapability.get(client).getUnlockedCache());
        // The client copy also receives extra slot 5 with its 3 dirt.
        assertEquals(3, ExtraInventoryCapability.get(client).getStackInSlot(5).m_41613_());

        // Inventory indices 14 and 15 (9 + 5 and 9 + 6) are the sixth and seventh storage slots.
        inv.f_35974_.set(9 + 5, new ItemStack(item("minecraft:dirt"), 1));
        inv.f_35974_.set(9 + 6, new ItemStack(item("minecraft:dirt"), 2));
        // Falling to 6 keeps storage indices 9..14 and locks index 15 onward plus every extra
        // slot. So the 2 dirt at 15 and the 3 in extra slot 5 drop as two entities, while the 1 at
        // 14 stays.
        equip(player, EquipmentSlot.CHEST, null);

        assertEquals(6, ExtraInventoryCapability.get(client).getUnlockedCache());
        assertTrue(ExtraInventoryCapability.get(client).getStackInSlot(5).m_41619_());
        assertEquals(1, inv.f_35974_.get(14).m_41613_());
        assertTrue(inv.f_35974_.get(15).m_41619_());
        assertTrue(extra.getStackInSlot(5).m_41619_());
        assertEquals(List.of(2, 3), level.entities.stream()
                .map(e -> ((ItemEntity) e).m_32055_().m_41613_()).sorted().toList());

        // With keep-items on, a second shrink to 6 leaves the 4 dirt at index 29 and the 5 in
        // extra slot 0 in place, and no entity joins the two already dropped.
        FeaturesConfig.setKeepItemsWhenSlotsShrink(true);
        equip(player, EquipmentSlot.CHEST, item("minecraft:netherite_chestplate"));
        inv.f_35974_.set(9 + 20, new ItemStack(item("minecraft:dirt"), 4));
        extra.setStackInSlot(0, new ItemStack(item("minecraft:dirt"), 5));
        equip(player, EquipmentSlot.CHEST, null);

        assertEquals(6, ExtraInventoryCapability.get(client).getUnlockedCache());
        assertEquals(4, inv.f_35974_.get(29).m_41613_());
        assertEquals(5, extra.getStackInSlot(0).m_41613_());
        assertEquals(2, level.entities.size());
    }

    @Test
    void extraSlotsSurviveSaveAndClone() throws Exception {
        Game.server(dir);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer old = Game.join(server, level, "Alex");
        ItemStack named = new ItemStack(item("minecraft:dirt"), 7);
        named.m_41784_().m_128359_("Owner", "Alex");
        ExtraInventoryCapability.get(old).setStackInSlot(17, named);
        // The cache is set directly to 45, with no armor worn.
        ExtraInventoryCapability.get(old).setUnlockedCache(45);

        ServerPlayer reloaded = new ServerPlayer(server, level, "Alex");
        // A round trip through serializeNBT and deserializeNBT into a new player keeps the count
        // and the tagged stack.
        ExtraInventoryCapability.get(reloaded).deserializeNBT(ExtraInventoryCapability.get(old).serializeNBT());
        assertEquals(45, ExtraInventoryCapability.get(reloaded).getUnlockedCache());
        assertTrue(ItemStack.m_150942_(named, ExtraInventoryCapability.get(reloaded).getStackInSlot(17)));

        ServerPlayer respawned = new ServerPlayer(server, level, "Alex");
        // The old player's capabilities are invalidated before the clone event is posted, so the
        // handler has to read them after that point; afterwards the old player reports the
        // capability absent.
        old.invalidateCaps();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, old, true));

        ExtraInventory copy = ExtraInventoryCapability.get(respawned);
        assertEquals(45, copy.getUnlockedCache());
        assertEquals(7, copy.getStackInSlot(17).m_41613_());
        // The respawned player holds its own stack, not the old instance.
        assertNotSame(named, copy.getStackInSlot(17));
        assertFalse(old.getCapability(ExtraInventoryCapability.EXTRA_INVENTORY).isPresent());
    }

    @Test
    void curiosChangeReappliesCurioAndPouchBonuses() throws Exception {
        // Without the curios mod listed, the change event sends no packet, and a back-slot leather
        // chestplate unlocks nothing.
        Game.server(dir.resolve("plain"));
        ServerPlayer plain = Game.join(new MinecraftServer(), level, "Steve");
        curio(plain, "back", new ItemStack(item("minecraft:leather_chestplate")));
        MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(plain));
        assertTrue(plain.receivedPackets.isEmpty());
        assertEquals(0, SlotCalculator.unlockedStorage(plain));

        Game.server(dir.resolve("curios"), "curios");
        ServerPlayer player = Game.join(new MinecraftServer(), level, "Alex");
        // A FashionMods tag with pouch set to true marks both the belt curio and the helmet. The
        // helmet's tag comes from fashion.m_6426_() rather than being the same instance.
        CompoundTag fashion = new CompoundTag();
        fashion.m_128379_("pouch", true);
        ItemStack pouch = new ItemStack(item("minecraft:dirt"));
        pouch.m_41784_().m_128365_("FashionMods", fashion);
        ItemStack pouchHelmet = new ItemStack(item("minecraft:leather_helmet"));
        pouchHelmet.m_41784_().m_128365_("FashionMods", fashion.m_6426_());
        player.m_8061_(EquipmentSlot.HEAD, pouchHelmet);
        curio(player, "back", new ItemStack(item("minecraft:leather_chestplate")));
        curio(player, "belt", pouch);

        MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(player));

        // The three sources give 7. That count is reached through the curio change event alone,
        // with no equipment event, and the last packet sent is the sync packet.
        assertEquals(3 + 1 + 3, ExtraInventoryCapability.get(player).getUnlockedCache());
        assertTrue(player.receivedPackets.get(player.receivedPackets.size() - 1) instanceof SyncInventoryRevampPacket);
    }

    @Test
    void slotCountsFillCenterThenRightThenLeftClampedAndVanillaWhenOff() throws Exception {
        Game.server(dir);
        // Each row is a total, then the expected center, right and left counts. Center takes up to
        // 27, right the next 9 and left the last 9, so 31 gives 27, 4, 0 and 40 gives 27, 9, 4. -5
        // clamps to zeros and 60 stops at 27, 9, 9.
        int[][] cases = {{-5, 0, 0, 0}, {0, 0, 0, 0}, {27, 27, 0, 0}, {31, 27, 4, 0}, {36, 27, 9, 0},
                {40, 27, 9, 4}, {45, 27, 9, 9}, {60, 27, 9, 9}};
        for (int[] c : cases) {
            assertEquals(List.of(c[1], c[2], c[3]), List.of(SlotCalculator.unlockedCenter(c[0]),
                    SlotCalculator.unlockedRight(c[0]), SlotCalculator.unlockedLeft(c[0])), "unlocked " + c[0]);
        }
        ServerPlayer player = Game.join(new MinecraftServer(), level, "Alex");
        FeaturesConfig.setArmorBonus("test:plate", 27);
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS)) {
            // Three 27-point pieces make 81, which the cache caps at 45.
            equip(player, slot, item("test:plate"));
        }
        ExtraInventory extra = ExtraInventoryCapability.get(player);
        assertEquals(45, extra.getUnlockedCache());
        // Extra slot 17 and inventory index 35, the last storage slot, both hold an item that
        // would lock if the count fell.
        extra.setStackInSlot(17, new ItemStack(item("minecraft:dirt")));
        player.m_150109_().f_35974_.set(35, new ItemStack(item("minecraft:dirt")));

        // With the feature off, removing the leggings gives 27, the vanilla storage, yet nothing
        // drops: extra slot 17 keeps its item and no entity appears.
        FeaturesConfig.setInventoryRevampEnabled(false);
        equip(player, EquipmentSlot.LEGS, null);

        assertEquals(27, extra.getUnlockedCache());
        assertEquals(1, extra.getStackInSlot(17).m_41613_());
        assertTrue(level.entities.isEmpty());
    }

    @Test
    void tickRecheckShrinksOnlyTheNewlyLockedExtraSlots() throws Exception {
        Game.server(dir);
        ServerPlayer player = Game.join(new MinecraftServer(), level, "Alex");
        FeaturesConfig.setArmorBonus("test:plate", 27);
        // The two worn pieces give 27 + 13 = 40, that is 27 center, 9 right and 4 left, so extra
        // buffers 0..12 are open.
        FeaturesConfig.setArmorBonus("test:thirteen", 13);
        FeaturesConfig.setArmorBonus("test:three", 3);
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(item("test:plate")));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(item("test:thirteen")));
        // applyUnlocked is called directly to set the starting 40, because the direct equips here
        // post no change event.
        InventoryRevampEvents.applyUnlocked(player);
        ExtraInventory extra = ExtraInventoryCapability.get(player);
        for (int i : new int[] {2, 3, 12, 13}) {
            // Slots 2, 3, 12 and 13 get i dirt each, so a stack's count names its slot.
            extra.setStackInSlot(i, new ItemStack(item("minecraft:dirt"), i));
        }
        player.m_150109_().f_35974_.set(35, new ItemStack(item("minecraft:dirt")));
        // Swapping to the 3-point helmet directly, with no event, leaves the cache stale until the
        // tick recheck.
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(item("test:three")));

        // At tick 19 the cache stays at 40; the recheck runs at tick 20.
        player.f_19797_ = 19;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        assertEquals(40, extra.getUnlockedCache());
        player.f_19797_ = 20;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));

        // 27 + 3 = 30 keeps the center and right buffers 0..2. Slots 3 and 12, open at 40 but
        // locked at 30, drop as two entities. Slot 13 was already locked at 40 and keeps its 13.
        // Index 35 stays.
        assertEquals(30, extra.getUnlockedCache());
        assertEquals(List.of(2, 0, 0, 13), java.util.stream.IntStream.of(2, 3, 12, 13)
                .mapToObj(i -> extra.getStackInSlot(i).m_41613_()).toList());
        assertEquals(1, player.m_150109_().f_35974_.get(35).m_41613_());
        assertEquals(2, level.entities.size());
    }

    @Test
    void syncPacketRoundTripsThroughTheChannel() throws Exception {
        Game.client(dir);
        ServerPlayer player = Game.join(new MinecraftServer(), level, "Alex");
        LocalPlayer client = Game.localPlayer(player);
        // A standalone ExtraInventory not attached to any player supplies the packet's tag.
        ExtraInventory sent = new ExtraInventory();
        ItemStack tagged = new ItemStack(item("minecraft:dirt"), 12);
        tagged.m_41784_().m_128405_("Damage", 3);
        sent.setStackInSlot(9, tagged);
        sent.setUnlockedCache(1);

        // The client takes the 300 as sent, above the 45 the calculator allows.
        ModNetwork.sendToPlayer(player, new SyncInventoryRevampPacket(300, sent.serializeNBT()));
        ExtraInventory received = ExtraInventoryCapability.get(client);
        assertEquals(300, received.getUnlockedCache());
        assertTrue(ItemStack.m_150942_(tagged, received.getStackInSlot(9)));
        assertEquals(12, received.getStackInSlot(9).m_41613_());

        // A null tag updates only the count; slot 9 keeps its 12.
        ModNetwork.sendToPlayer(player, new SyncInventoryRevampPacket(2, null));
        assertEquals(2, received.getUnlockedCache());
        assertEquals(12, received.getStackInSlot(9).m_41613_());
    }

    private static void equip(ServerPlayer player, EquipmentSlot slot, Item item) {
        // Passing null takes the piece off.
        player.m_8061_(slot, item == null ? ItemStack.f_41583_ : new ItemStack(item));
        // The event is posted by hand after each swap, since setting the slot alone does not
        // recount in these tests.
        MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(player, slot));
    }

    private static void curio(ServerPlayer player, String type, ItemStack stack) {
        // Puts the stack into a new one-slot handler and stores it under the given curio type in
        // the player's curios inventory.
        CurioStacksHandler handler = new CurioStacksHandler(1);
        handler.getStacks().setStackInSlot(0, stack);
        CuriosApi.getCuriosInventory(player).orElse(null).getCurios().put(type, handler);
    }
}
