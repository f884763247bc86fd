/*
 * Enforces the item remover on the server. Banned stacks are cleared from players on login,
 * periodically during player ticks and after a config change. Item entities carrying banned stacks
 * are refused when they join a level, and loot tables lose banned item entries as they load.
 * Recipes involving banned items are dropped from the recipe manager and resynced to clients.
 * Recipes are always filtered from a snapshot kept per recipe manager, so loosening the bans
 * restores them. Loot internals are edited through reflective fields looked up once and cached.
 */
package yblk.features.remover;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.items.ItemStackHandler;

import yblk.features.inventory.ExtraInventory;
import yblk.features.inventory.ExtraInventoryCapability;
import yblk.features.network.ItemRemoverConfigPacket;
import yblk.features.network.ModNetwork;

public class ItemRemoverEvents {

    /**
     * Reflective handles, resolved lazily on first use and reused afterwards; a failed lookup
     * leaves the handle null, so it is tried again next time.
     */
    private static Field lootTablePoolsField;
    private static Field lootPoolEntriesField;
    private static Field lootItemField;
    /**
     * The recipes as the recipe manager loaded them, so each filter starts from the full set and an
     * unbanned item, or a disabled remover, gets its recipes back.
     */
    private static RecipeManager loadedRecipesOf;
    private static Collection<Recipe<?>> loadedRecipes;

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The joining player is sent the current remover config, then anything banned they
            // carry is cleared.
            ModNetwork.sendToPlayer(player, ItemRemoverConfigPacket.current());
            purgeInventory(player);
        }
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        filterRecipes(event.getServer());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!ItemRemover.isActive()) return;
        // Only sweep the inventory every 10 ticks.
        if (event.player.f_19797_ % 10 != 0) return;
        purgeInventory(event.player);
    }

    /**
     * HIGH priority runs this before normal-priority listeners, and cancelling keeps the banned
     * item entity from being added at all.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onItemJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        if (!ItemRemover.isActive()) return;
        if (!(event.getEntity() instanceof ItemEntity itemEntity)) return;
        if (ItemRemover.isBanned(itemEntity.m_32055_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLootLoad(LootTableLoadEvent event) {
        // Stripping happens only at load time, so tables loaded while the remover was inactive
        // keep their banned entries until they are loaded again.
        if (!ItemRemover.isActive()) return;
        stripLootTable(event.getTable());
    }

    /**
     * Re-filters recipes first, then purges every online player so items banned by the change
     * disappear at once.
     */
    public static void onConfigChanged(MinecraftServer server) {
        if (server == null) return;
        filterRecipes(server);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            purgeInventory(player);
        }
    }

    public static void purgeInventory(Player player) {
        if (!ItemRemover.isActive()) return;

        Inventory inv = player.m_150109_();
        // Banned stacks are cleared by putting the empty stack in their place, not by shrinking
        // them.
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (ItemRemover.isBanned(inv.m_8020_(i))) {
                inv.m_6836_(i, ItemStack.f_41583_);
            }
        }

        if (ItemRemover.isBanned(player.m_21206_())) {
            player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        }

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only armor-type slots are handled here; the off hand is cleared just above.
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            if (ItemRemover.isBanned(player.m_6844_(slot))) {
                player.m_8061_(slot, ItemStack.f_41583_);
            }
        }

        ExtraInventory extra = ExtraInventoryCapability.get(player);
        ItemStackHandler handler = extra.getHandler();
        for (int i = 0; i < handler.getSlots(); i++) {
            if (ItemRemover.isBanned(handler.getStackInSlot(i))) {
                handler.setStackInSlot(i, ItemStack.f_41583_);
            }
        }

        // The stack currently held on the cursor in an open menu.
        if (player.f_36096_ != null && ItemRemover.isBanned(player.f_36096_.m_142621_())) {
            player.f_36096_.m_142503_(ItemStack.f_41583_);
        }
    }

    public static void filterRecipes(MinecraftServer server) {
        RecipeManager manager = server.m_129894_();
        // A new manager (a new server or a data reload) holds the full set again.
        if (manager != loadedRecipesOf) {
            loadedRecipesOf = manager;
            loadedRecipes = manager.m_44051_();
        }
        Collection<Recipe<?>> all = loadedRecipes;

        // While the remover is inactive every loaded recipe is kept.
        List<Recipe<?>> kept = new ArrayList<>(all.size());
        // Example: 100 loaded recipes with 3 involving a banned item keep 97; with the remover
        // inactive all 100 are kept, restoring any removed earlier.
        for (Recipe<?> recipe : all) {
            if (!ItemRemover.isActive() || !involvesBanned(recipe, server)) {
                kept.add(recipe);
            }
        }

        // Replaces the recipes and resyncs clients only when the kept set differs from the live one.
        if (!Set.copyOf(kept).equals(Set.copyOf(manager.m_44051_()))) {
            manager.m_44024_(kept);
            server.m_6846_().m_11268_(
                    new ClientboundUpdateRecipesPacket(manager.m_44051_()));
        }
    }

    /**
     * One banned result, or one banned stack among any ingredient's options, is enough to drop the
     * whole recipe.
     */
    private static boolean involvesBanned(Recipe<?> recipe, MinecraftServer server) {
        ItemStack result = recipe.m_8043_(server.m_206579_());
        if (ItemRemover.isBanned(result)) return true;

        for (Ingredient ingredient : recipe.m_7527_()) {
            if (ingredient.m_43947_()) continue;
            for (ItemStack stack : ingredient.m_43908_()) {
                if (ItemRemover.isBanned(stack)) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void stripLootTable(LootTable table) {
        try {
            if (lootTablePoolsField == null) {
                lootTablePoolsField = findField(LootTable.class, "f_79109_", "pools");
            }
            // Any failure in lookup or access is swallowed, leaving the table as it was loaded.
            List<LootPool> pools = (List<LootPool>) lootTablePoolsField.get(table);
            if (pools == null) return;
            for (LootPool pool : pools) {
                stripPool(pool);
            }
        } catch (Exception ignored) {
        }
    }

    private static void stripPool(LootPool pool) {
        try {
            if (lootPoolEntriesField == null) {
                lootPoolEntriesField = findField(LootPool.class, "f_79023_", "entries");
            }
            // Entries live in an array, so a shorter array is built and written back instead of
            // removing in place.
            LootPoolEntryContainer[] entries = (LootPoolEntryContainer[]) lootPoolEntriesField.get(pool);
            if (entries == null || entries.length == 0) return;

            List<LootPoolEntryContainer> kept = new ArrayList<>();
            for (LootPoolEntryContainer entry : entries) {
                if (!entryIsBanned(entry)) kept.add(entry);
            }
            // Written back only when something was removed; for example, 4 entries with 1 banned
            // become an array of 3.
            if (kept.size() != entries.length) {
                lootPoolEntriesField.set(pool, kept.toArray(LootPoolEntryContainer[]::new));
            }
        } catch (Exception ignored) {
        }
    }

    private static boolean entryIsBanned(LootPoolEntryContainer entry) {
        // Only single-item entries are checked; every other entry kind is kept.
        if (!(entry instanceof LootItem lootItem)) return false;
        try {
            if (lootItemField == null) {
                lootItemField = findField(LootItem.class, "f_79566_", "item");
            }
            Object item = lootItemField.get(lootItem);
            // Anything that is not an ItemLike, and any reflection failure, counts as not banned,
            // so the entry is kept.
            if (!(item instanceof ItemLike like)) return false;
            return ItemRemover.isBanned(like.m_5456_());
        } catch (Exception ignored) {
            return false;
        }
    }

    // Looks the field up by its SRG name first, then falls back to the mapped name.
    private static Field findField(Class<?> owner, String srg, String mapped) throws NoSuchFieldException {
        try {
            Field field = ObfuscationReflectionHelper.findField(owner, srg);
            field.setAccessible(true);
            return field;
        } catch (Exception ignored) {
            // If the fallback name is missing as well, NoSuchFieldException goes to the caller,
            // which swallows it and leaves its cached field null.
            Field field = owner.getDeclaredField(mapped);
            field.setAccessible(true);
            return field;
        }
    }
}
