/*
 * Lists the spawnable mob types from the Forge entity registry, tags each with its MobAttitude,
 * and reads or writes the blocked-id set in FeaturesConfig. The screen side filters entries by
 * MobTab, while MobSpawnEvents asks isBlocked about a single type. Both go through FeaturesConfig,
 * so a write made by setBlocked or setAllBlocked is what the next spawn check sees.
 */
package yblk.features.spawn;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.ForgeRegistries;

import yblk.features.config.FeaturesConfig;

public final class MobSpawnCatalog {

    private MobSpawnCatalog() {
    }

    /**
     * Holds id, type and attitude as taken when the list was built; blocked state is not stored
     * but read from the config on each call, so an old list still shows the current state.
     */
    public record Entry(ResourceLocation id, EntityType<?> type, MobAttitude attitude) {

        public boolean isBlocked() {
            return FeaturesConfig.isMobSpawnBlocked(id);
        }

        public boolean isAllowed() {
            return !isBlocked();
        }
    }

    /**
     * Rebuilt from the registry on every call; types with no key, with category MISC, or failing
     * m_20654_ are left out.
     */
    public static List<Entry> allEntries() {
        List<Entry> list = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (id == null) {
                continue;
            }
            if (type.m_20674_() == MobCategory.MISC || !type.m_20654_()) {
                continue;
            }
            list.add(new Entry(id, type, MobAttitude.of(type, id)));
        }
        // Sorted by the full id string, so the namespace sorts first: "minecraft:bat" comes before
        // "minecraft:bee", and each mod's ids stay together.
        list.sort(Comparator.comparing(e -> e.id().toString()));
        return list;
    }

    public static List<Entry> filtered(MobTab tab) {
        List<Entry> all = allEntries();
        // ALL hands back the unfiltered list as built.
        if (tab == MobTab.ALL) {
            return all;
        }
        List<Entry> filtered = new ArrayList<>();
        for (Entry entry : all) {
            if (tab.matches(entry.attitude())) {
                filtered.add(entry);
            }
        }
        return filtered;
    }

    /**
     * A type with no registry key never counts as blocked.
     */
    public static boolean isBlocked(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return id != null && FeaturesConfig.isMobSpawnBlocked(id);
    }

    public static void setBlocked(ResourceLocation id, boolean blocked) {
        // Works on a copy of the config set and hands the whole set back through the setter, so
        // the stored set is never changed in place; adding an id already present or removing one
        // that is absent leaves it as it was.
        Set<String> next = new HashSet<>(FeaturesConfig.blockedMobIds);
        if (blocked) {
            next.add(id.toString());
        } else {
            next.remove(id.toString());
        }
        FeaturesConfig.setBlockedMobIds(next);
    }

    /**
     * Same copy-and-write as setBlocked, but with a single write for the whole list.
     */
    public static void setAllBlocked(List<Entry> entries, boolean blocked) {
        Set<String> next = new HashSet<>(FeaturesConfig.blockedMobIds);
        for (Entry entry : entries) {
            if (blocked) {
                next.add(entry.id().toString());
            } else {
                next.remove(entry.id().toString());
            }
        }
        FeaturesConfig.setBlockedMobIds(next);
    }

    public enum MobTab {
        ALL,
        NEUTRAL,
        PASSIVE,
        HOSTILE;

        public boolean matches(MobAttitude attitude) {
            return switch (this) {
                case ALL -> true;
                case NEUTRAL -> attitude == MobAttitude.NEUTRAL;
                case PASSIVE -> attitude == MobAttitude.PASSIVE;
                case HOSTILE -> attitude == MobAttitude.HOSTILE;
            };
        }

        /**
         * For example HOSTILE gives "screen.features.mob_spawn.tab.hostile".
         */
        public String langKey() {
            return "screen.features.mob_spawn.tab." + name().toLowerCase();
        }
    }
}
