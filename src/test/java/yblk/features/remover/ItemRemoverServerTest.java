/*
 * Checks the item remover on the server. FeaturesConfig holds an enable switch and a normalised
 * set of banned ids, and the remover applies them to player inventories on tick and login, to
 * dropped items, to loot tables as they load and to the recipe list when the server starts. A
 * config packet from the op at level 2 changes the settings, saves them to the config file,
 * rebroadcasts them and reapplies the purge and recipe filter, while the same packet from a level
 * 1 player is refused. The last test shows ids from setters, the file and a server snapshot being
 * trimmed, lower-cased, given the minecraft namespace when missing and stripped of bad entries.
 */
package yblk.features.remover;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static yblk.features.Game.item;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;
import yblk.features.inventory.ExtraInventoryCapability;
import yblk.features.network.ItemRemoverConfigPacket;
import yblk.features.network.ModNetwork;

/** Job 10: banned items leave inventories, the world, loot and recipes; the op-only config packet. */
class ItemRemoverServerTest {

    @TempDir
    Path dir;

    /**
     * Both fields are rebuilt for each test, so entities, recipes and received packets start
     * fresh.
     */
    private final Level level = new Level(false);
    private final MinecraftServer server = new MinecraftServer();

    @Test
    void bannedItemLeavesInventoryWorldLootAndRecipes() throws Exception {
        Game.server(dir);
        FeaturesConfig.setItemRemoverEnabled(true);
        FeaturesConfig.setBannedItemIds(Set.of("minecraft:stone"));
        ServerPlayer player = Game.join(server, level, "Alex");
        player.m_150109_().f_35974_.set(12, new ItemStack(item("minecraft:stone"), 8));
        player.m_150109_().f_35974_.set(13, new ItemStack(item("minecraft:stick"), 2));

        // The sweep runs at tick 10, not 9, and it removes only the stone stack; the sticks stay.
        tick(player, 9);
        assertEquals(8, player.m_150109_().f_35974_.get(12).m_41613_());
        tick(player, 10);
        assertTrue(player.m_150109_().f_35974_.get(12).m_41619_());
        assertEquals(2, player.m_150109_().f_35974_.get(13).m_41613_());

        // Dropping stone spawns nothing, so only the stick becomes an entity.
        player.m_36176_(new ItemStack(item("minecraft:stone")), true);
        player.m_36176_(new ItemStack(item("minecraft:stick")), true);
        assertEquals(1, level.entities.size());

        LootPool pool = new LootPool(new LootItem(item("minecraft:stone")), new LootItem(item("minecraft:stick")));
        // Loading the table strips the stone entry from the pool and leaves the stick's.
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new LootTable(List.of(pool))));
        assertEquals(1, entries(pool).length);

        // The wall recipe turns stone into a stick, and the torch uses only sticks; the wall goes
        // because of its banned input.
        server.m_129894_().m_44024_(List.of(recipe("wall", "minecraft:stick", "minecraft:stone"),
                recipe("torch", "minecraft:stick", "minecraft:stick")));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertEquals(List.of("minecraft:torch"), recipeIds(server));
        // The first packet the player received is the recipe update, carrying just the torch.
        ClientboundUpdateRecipesPacket sync = (ClientboundUpdateRecipesPacket) player.receivedPackets.get(0);
        assertEquals(1, sync.m_133644_().size());
    }

    @Test
    void operatorConfigPacketIsAppliedAndRebroadcastOthersRefused() throws Exception {
        Game.client(dir);
        ServerPlayer op = Game.join(server, level, "Op");
        op.permissionLevel = 2;
        ServerPlayer alex = Game.join(server, level, "Alex");
        alex.permissionLevel = 1;
        alex.m_150109_().f_35974_.set(20, new ItemStack(item("minecraft:stone")));
        server.m_129894_().m_44024_(List.of(recipe("wall", "minecraft:stick", "minecraft:stone")));
        ItemRemoverConfigPacket change = new ItemRemoverConfigPacket(true, List.of(" Stone "));

        Game.localPlayer(alex);
        // From alex at level 1 the packet changes nothing, and nothing is sent back.
        ModNetwork.sendToServer(change);
        assertFalse(FeaturesConfig.itemRemoverEnabled);
        assertTrue(alex.receivedPackets.isEmpty());

        Game.localPlayer(op);
        // From the op the packet applies: " Stone " becomes minecraft:stone, both values are
        // written to features-common.toml, and both players receive it rebroadcast.
        ModNetwork.sendToServer(change);
        assertTrue(FeaturesConfig.itemRemoverEnabled);
        assertEquals(List.of("minecraft:stone"), FeaturesConfig.bannedItemIdList());
        try (CommentedFileConfig file = CommentedFileConfig.of(dir.resolve("config/features-common.toml"))) {
            file.load();
            assertEquals(List.of("minecraft:stone"), file.get("itemRemover.bannedItems"));
            assertEquals(Boolean.TRUE, file.get("features.itemRemover"));
        }
        for (ServerPlayer player : List.of(op, alex)) {
            assertTrue(player.receivedPackets.stream().anyMatch(p -> p instanceof ItemRemoverConfigPacket));
        }
        // The change also purges alex's stored stone and removes the wall recipe at once, with no
        // server restart.
        assertTrue(alex.m_150109_().f_35974_.get(20).m_41619_());
        assertEquals(List.of(), recipeIds(server));

        // An empty list restores the removed wall recipe.
        ModNetwork.sendToServer(new ItemRemoverConfigPacket(true, List.of()));
        assertEquals(List.of("minecraft:wall"), recipeIds(server));
    }

    @Test
    void purgeReachesEverySlotKindOnlyOnTheActiveServer() throws Exception {
        Game.server(dir);
        FeaturesConfig.setBannedItemIds(Set.of("minecraft:stone"));
        ServerPlayer player = Game.join(server, level, "Alex");
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(item("minecraft:stone")));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(item("minecraft:stone")));
        ExtraInventoryCapability.get(player).setStackInSlot(17, new ItemStack(item("minecraft:stone")));
        player.f_36096_.m_142503_(new ItemStack(item("minecraft:stone")));

        // The stone is banned but the remover is off, so tick 10 leaves the head stone.
        tick(player, 10);
        assertFalse(player.m_6844_(EquipmentSlot.HEAD).m_41619_());
        FeaturesConfig.setItemRemoverEnabled(true);
        // A player on a client-side Level is left alone even with the remover on.
        ServerPlayer clientSide = new ServerPlayer(server, new Level(true), "Ghost");
        clientSide.m_8061_(EquipmentSlot.HEAD, new ItemStack(item("minecraft:stone")));
        tick(clientSide, 10);
        assertFalse(clientSide.m_6844_(EquipmentSlot.HEAD).m_41619_());

        // Login purges each kind placed above (offhand, head armor, extra slot 17 and the stack
        // set through f_36096_) and sends the config packet.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertTrue(player.m_21206_().m_41619_());
        assertTrue(player.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertTrue(ExtraInventoryCapability.get(player).getStackInSlot(17).m_41619_());
        assertTrue(player.f_36096_.m_142621_().m_41619_());
        assertTrue(player.receivedPackets.stream().anyMatch(p -> p instanceof ItemRemoverConfigPacket));
    }

    @Test
    void lootAndRecipeFilteringKeepsWhatIsNotBanned() throws Exception {
        Game.server(dir);
        FeaturesConfig.setBannedItemIds(Set.of("minecraft:stone"));
        // The pool holds a stone item entry and an anonymous entry that is not a LootItem.
        LootPool pool = new LootPool(new LootItem(item("minecraft:stone")), new LootPoolEntryContainer() {});
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new LootTable(List.of(pool))));
        // With the remover off, both loot entries and all three recipes remain.
        assertEquals(2, entries(pool).length);
        ServerPlayer player = Game.join(server, level, "Alex");
        server.m_129894_().m_44024_(List.of(recipe("crushed", "minecraft:stone", "minecraft:stick"),
                recipe("bare", "minecraft:stick"), recipe("torch", "minecraft:stick", "minecraft:stick")));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertEquals(3, recipeIds(server).size());

        FeaturesConfig.setItemRemoverEnabled(true);
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new LootTable(List.of(pool))));
        // With it on, only the non-item entry survives the load.
        assertEquals(1, entries(pool).length);
        assertFalse(entries(pool)[0] instanceof LootItem);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        // crushed, which produces stone, is removed as well; bare, with no inputs, and torch stay.
        assertEquals(List.of("minecraft:bare", "minecraft:torch"), recipeIds(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        // The player got one recipe packet across the three starts, so neither the start with the
        // remover off nor the repeated start sent one.
        assertEquals(1, player.receivedPackets.size());
    }

    @Test
    void bannedIdsAreNormalisedFromSettersFileAndClientSnapshot() throws Exception {
        Path file = dir.resolve("config/features-common.toml");
        Files.createDirectories(file.getParent());
        // The file is written before Game.client reads it: "stick" gains the minecraft namespace,
        // "Bad Entry" is dropped, and the list comes back sorted.
        Files.writeString(file, "[features]\nitemRemover = true\n[itemRemover]\nbannedItems = [\"mod:gem\", \"stick\", \"Bad Entry\"]\n");
        Game.client(dir);
        assertEquals(List.of("minecraft:stick", "mod:gem"), FeaturesConfig.bannedItemIdList());
        assertTrue(ItemRemover.isBanned(new ItemStack(item("minecraft:stick"))));
        // An empty stack and an item with no registry id are not banned.
        assertFalse(ItemRemover.isBanned(ItemStack.f_41583_));
        assertFalse(ItemRemover.isBanned(new Item(new Item.Properties())));

        // " Minecraft:Stone " and "DIAMOND" are trimmed and lower-cased, while "" and "bad id!"
        // are dropped, leaving three sorted ids.
        FeaturesConfig.setBannedItemIds(Set.of(" Minecraft:Stone ", "DIAMOND", "", "bad id!", "mod:gem"));
        assertEquals(List.of("minecraft:diamond", "minecraft:stone", "mod:gem"), FeaturesConfig.bannedItemIdList());
        assertTrue(ItemRemover.isBanned(new ResourceLocation("minecraft", "diamond")));
        // Switching off makes ItemRemover.isBanned false, but a catalog Entry still reports the id
        // as banned.
        FeaturesConfig.setItemRemoverEnabled(false);
        assertFalse(ItemRemover.isBanned(new ResourceLocation("minecraft", "diamond")));
        assertTrue(new ItemRemoverCatalog.Entry(new ResourceLocation("minecraft", "diamond"), null, null).isBanned());

        ServerPlayer player = Game.join(server, level, "Alex");
        Game.localPlayer(player);
        // A server snapshot sent to the client replaces both settings there, normalised the same
        // way, and " " is dropped.
        ModNetwork.sendToPlayer(player, new ItemRemoverConfigPacket(true, List.of(" Mod:Ore ", "minecraft:stone", " ")));
        assertTrue(FeaturesConfig.itemRemoverEnabled);
        assertEquals(List.of("minecraft:stone", "mod:ore"), FeaturesConfig.bannedItemIdList());
    }

    private static void tick(ServerPlayer player, int tickCount) {
        // Sets the tick count, then posts the END phase of a player tick.
        player.f_19797_ = tickCount;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    private static LootPoolEntryContainer[] entries(LootPool pool) throws Exception {
        // Reads the pool's private entry array by reflection, so the test sees what the loot
        // handler left.
        Field field = LootPool.class.getDeclaredField("f_79023_");
        field.setAccessible(true);
        return (LootPoolEntryContainer[]) field.get(pool);
    }

    private static List<String> recipeIds(MinecraftServer server) {
        return server.m_129894_().m_44051_().stream().map(r -> r.m_6423_().toString()).toList();
    }

    private static Recipe<Container> recipe(String name, String result, String... inputs) {
        // Each ingredient list starts with Ingredient.m_43929_() called with no items, then adds
        // one ingredient per input id; "bare" has only that first one.
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        ingredients.add(Ingredient.m_43929_());
        Arrays.stream(inputs).map(id -> Ingredient.m_43929_(item(id))).forEach(ingredients::add);
        return new Recipe<>() {
            public ResourceLocation m_6423_() {
                return new ResourceLocation("minecraft", name);
            }

            public ItemStack m_8043_(RegistryAccess registries) {
                // Builds a new stack of the result id on each call.
                return new ItemStack(item(result));
            }

            public NonNullList<Ingredient> m_7527_() {
                return ingredients;
            }
        };
    }
}
