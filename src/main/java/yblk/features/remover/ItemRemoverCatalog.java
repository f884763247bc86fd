/*
 * Builds the item list that ban settings are edited from, and writes bans back to config. Entries
 * come fresh from the item registry on each call, so the list reflects every item currently
 * registered. Both writers copy the current banned-id set, change the copy and hand the whole set
 * to the config setter in one call.
 */
package yblk.features.remover;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import yblk.features.client.CatalogSearch;
import yblk.features.config.FeaturesConfig;

public final class ItemRemoverCatalog {

    private ItemRemoverCatalog() {}

    public static List<Entry> allEntries() {
        List<Entry> out = new ArrayList<>();
        // Items without a registry key, or whose default stack is empty, are left out because they
        // cannot be shown or banned by id.
        for (Item item : ForgeRegistries.ITEMS) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id == null) continue;
            ItemStack stack = new ItemStack(item);
            if (stack.m_41619_()) continue;
            out.add(new Entry(id, item, stack));
        }
        // Sorting on the id string gives a stable order, for example "a:b" before "b:a".
        out.sort(Comparator.comparing(e -> e.id.toString()));
        return out;
    }

    public static List<Entry> filtered(String query) {
        List<Entry> all = allEntries();
        // A null or blank query returns the full list unfiltered.
        if (query == null || query.isBlank()) return all;
        List<Entry> out = new ArrayList<>();
        for (Entry entry : all) {
            if (CatalogSearch.matchesItem(entry.stack, entry.id, query)) {
                out.add(entry);
            }
        }
        return out;
    }

    public static void setBanned(ResourceLocation id, boolean banned) {
        // A set makes adding an already-banned id, or removing one that is not banned, a no-op.
        Set<String> next = new HashSet<>(FeaturesConfig.bannedItemIds);
        if (banned) next.add(id.toString());
        else next.remove(id.toString());
        FeaturesConfig.setBannedItemIds(next);
    }

    /**
     * Applies one state to every entry and saves once, rather than once per entry; an empty list
     * rewrites the set unchanged.
     */
    public static void setAllBanned(List<Entry> entries, boolean banned) {
        Set<String> next = new HashSet<>(FeaturesConfig.bannedItemIds);
        for (Entry entry : entries) {
            if (banned) next.add(entry.id.toString());
            else next.remove(entry.id.toString());
        }
        FeaturesConfig.setBannedItemIds(next);
    }

    public record Entry(ResourceLocation id, Item item, ItemStack stack) {
        public boolean isBanned() {
            return FeaturesConfig.isItemBanned(id);
        }
    }
}
