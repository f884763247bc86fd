/*
 * Checks the mob spawn block feature by posting FinalizeSpawn events for registered test types and
 * reading whether each spawn was cancelled. It also checks how MobSpawnCatalog sorts types into
 * tabs and writes blocked ids into FeaturesConfig. The five types are registered once when the
 * class loads; each test boots a server in its own temp dir first.
 */
package yblk.features.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;
import yblk.features.feature.FeatureRegistry;

/** Job 5: blocked mobs do not spawn, by spawn type; the catalog sorts mobs into tabs. */
class MobSpawnBlockTest {

    /**
     * SPIDER is a MONSTER like ZOMBIE yet lands in NEUTRAL, and HIDDEN, the only one with
     * canSummon false, appears in no tab.
     */
    private static final EntityType<Mob> ZOMBIE = type("zombie", MobCategory.MONSTER, true);
    private static final EntityType<Mob> SPIDER = type("spider", MobCategory.MONSTER, true);
    private static final EntityType<Mob> COW = type("cow", MobCategory.CREATURE, true);
    private static final EntityType<Mob> SQUID = type("squid", MobCategory.WATER_CREATURE, true);
    private static final EntityType<Mob> HIDDEN = type("hidden", MobCategory.MONSTER, false);

    @TempDir
    Path gameDir;

    /**
     * Registers under minecraft:<id>, the id form the catalog and config use.
     */
    private static EntityType<Mob> type(String id, MobCategory category, boolean canSummon) {
        EntityType<Mob> type = new EntityType<>(Mob::new, category, canSummon, 0.6F, 1.8F);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    /**
     * Builds one mob in a new level and returns whether a listener cancelled its finalize spawn.
     */
    private static boolean spawnCancelled(EntityType<Mob> type, MobSpawnType spawnType) {
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(type.m_20615_(new Level(false)), spawnType);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isSpawnCancelled();
    }

    @Test
    void blockedMobIsCancelledBySpawnType() throws Exception {
        Game.server(gameDir);
        // Blocking a mob alone does nothing while the feature is off.
        MobSpawnCatalog.setBlocked(new ResourceLocation("minecraft", "zombie"), true);
        assertFalse(spawnCancelled(ZOMBIE, MobSpawnType.NATURAL));

        // Enabled through the registry by id; orElseThrow fails the test if no feature has that
        // id.
        FeatureRegistry.all().stream().filter(f -> f.getId().equals("mob_spawn_block")).findFirst().orElseThrow()
                .setEnabled(true);
        // By default natural and spawner spawns of a blocked mob are cancelled, spawn eggs are
        // not, and unblocked mobs pass.
        assertTrue(spawnCancelled(ZOMBIE, MobSpawnType.NATURAL));
        assertTrue(spawnCancelled(ZOMBIE, MobSpawnType.SPAWNER));
        assertFalse(spawnCancelled(ZOMBIE, MobSpawnType.SPAWN_EGG));
        assertFalse(spawnCancelled(COW, MobSpawnType.NATURAL));

        // With all sources on, eggs and commands are cancelled too, still only for blocked mobs.
        FeaturesConfig.setMobSpawnBlockAllSources(true);
        assertTrue(spawnCancelled(ZOMBIE, MobSpawnType.SPAWN_EGG));
        assertTrue(spawnCancelled(ZOMBIE, MobSpawnType.COMMAND));
        assertFalse(spawnCancelled(COW, MobSpawnType.SPAWN_EGG));
    }

    @Test
    void catalogTabsSplitHostileNeutralPassive() throws Exception {
        Game.server(gameDir);

        // ALL is sorted by id and each tab keeps that order.
        assertEquals(List.of("minecraft:cow", "minecraft:spider", "minecraft:squid", "minecraft:zombie"),
                ids(MobSpawnCatalog.MobTab.ALL));
        assertEquals(List.of("minecraft:zombie"), ids(MobSpawnCatalog.MobTab.HOSTILE));
        assertEquals(List.of("minecraft:spider"), ids(MobSpawnCatalog.MobTab.NEUTRAL));
        assertEquals(List.of("minecraft:cow", "minecraft:squid"), ids(MobSpawnCatalog.MobTab.PASSIVE));

        // setAllBlocked marks every entry of the list and leaves other mobs alone; unblocking cow
        // afterwards leaves only squid in the config's blocked list, so catalog changes reach
        // FeaturesConfig.
        List<MobSpawnCatalog.Entry> passive = MobSpawnCatalog.filtered(MobSpawnCatalog.MobTab.PASSIVE);
        MobSpawnCatalog.setAllBlocked(passive, true);
        assertTrue(passive.stream().allMatch(MobSpawnCatalog.Entry::isBlocked));
        assertFalse(MobSpawnCatalog.isBlocked(ZOMBIE));
        MobSpawnCatalog.setBlocked(new ResourceLocation("minecraft", "cow"), false);
        assertEquals(List.of("minecraft:squid"), FeaturesConfig.blockedMobIdList());
    }

    /**
     * Ids as strings, in the order filtered returns them.
     */
    private static List<String> ids(MobSpawnCatalog.MobTab tab) {
        return MobSpawnCatalog.filtered(tab).stream().map(e -> e.id().toString()).toList();
    }
}
