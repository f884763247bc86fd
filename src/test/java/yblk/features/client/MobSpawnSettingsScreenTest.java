/*
 * Registers three entity types at class load, zombie as MONSTER and cow and wolf as CREATURE, then
 * drives the mob spawn settings screen. Clicking a row's box toggles that mob in
 * FeaturesConfig.blockedMobIds; the tabs narrow the list, putting wolf under neutral and cow under
 * passive although both are CREATURE. An @ search narrows by id, the two bulk buttons act on the
 * rows shown, and the mode buttons set mobSpawnBlockAllSources.
 */
package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.config.FeaturesConfig;

/** Job 5: the mob spawn settings screen blocks and unblocks mobs, with catalog tabs. */
class MobSpawnSettingsScreenTest {

    static {
        // Registered before any test opens the screen, so the catalog lists exactly these three.
        type("zombie", MobCategory.MONSTER);
        type("cow", MobCategory.CREATURE);
        type("wolf", MobCategory.CREATURE);
    }

    @TempDir
    Path gameDir;

    /**
     * Each type is built with Mob::new and a 0.6 by 1.8 size under the minecraft namespace.
     */
    private static void type(String id, MobCategory category) {
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id),
                new EntityType<>(Mob::new, category, true, 0.6F, 1.8F));
    }

    /**
     * Only drawn texts starting with entity. count as rows, deduplicated and sorted.
     */
    private static List<String> rows(ConnectedClient client) {
        return client.render().stream().filter(t -> t.startsWith("entity.")).distinct().sorted().toList();
    }

    // At 427x240 the list starts at (16, 88), rows 22 high: cow, wolf, zombie; the box is at x 20.
    @Test
    void clickingAMobsBoxBlocksAndUnblocksIt() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("mob_spawn_block");
        // Sorted ids, not screen order, are compared.
        assertEquals(List.of("entity.minecraft.cow", "entity.minecraft.wolf", "entity.minecraft.zombie"), rows(client));

        // Rows from y 88, 22 high: cow 88..110, wolf 110..132, zombie 132..154, so y 143 hits
        // zombie's box at x 20.
        client.click(24, 143);
        assertEquals(Set.of("minecraft:zombie"), FeaturesConfig.blockedMobIds);
        assertTrue(client.render().contains("screen.features.mob_spawn.blocked"));

        // The same box clicked again unblocks, leaving the set empty.
        client.click(24, 143);
        assertEquals(Set.of(), FeaturesConfig.blockedMobIds);
        assertTrue(client.render().contains("screen.features.mob_spawn.allowed"));

        // 180 tall: two rows drawn (88..132); the strip below them, where zombie's box would be, takes no click.
        client.mc.f_91080_.init(client.mc, 427, 180);
        // y 138 would be inside zombie's row at full height, but nothing is drawn there now.
        client.click(24, 138);
        assertEquals(Set.of(), FeaturesConfig.blockedMobIds);
    }

    // Tabs at y 36: all 16, neutral 48, passive 106, hostile 158; bulk buttons at (225|321, 36), modes at y 60.
    @Test
    void tabsSearchAndBulkButtonsActOnTheShownMobs() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("mob_spawn_block");

        // x 110 is on the passive tab (from x 106), which shows only cow.
        client.click(110, 45);
        assertEquals(List.of("entity.minecraft.cow"), rows(client));
        // The bulk button at x 321 blocks only the shown cow.
        client.click(330, 45);
        assertEquals(Set.of("minecraft:cow"), FeaturesConfig.blockedMobIds);
        // x 50 is the neutral tab (from x 48), showing wolf alone.
        client.click(50, 45);
        assertEquals(List.of("entity.minecraft.wolf"), rows(client));
        client.click(160, 45);
        assertEquals(List.of("entity.minecraft.zombie"), rows(client));

        // x 20 is the all tab (from x 16), before the search narrows it.
        client.click(20, 45);
        // @wol matches wolf's id by its start.
        client.retype(30, 70, "@wol");
        assertEquals(List.of("entity.minecraft.wolf"), rows(client));
        // With one row shown, y 99 is wolf's row (88..110); this click blocks wolf alongside cow.
        client.click(100, 99);
        assertEquals(Set.of("minecraft:cow", "minecraft:wolf"), FeaturesConfig.blockedMobIds);
        client.retype(30, 70, "");
        // With the search cleared, the bulk button at x 225 unblocks all three shown mobs.
        client.click(230, 45);
        assertEquals(Set.of(), FeaturesConfig.blockedMobIds);

        // Wolf's row spans 110..132 with the full list; the first click leaves wolf allowed and
        // the second blocks it.
        client.click(100, 121);
        assertFalse(FeaturesConfig.isMobSpawnBlocked(new ResourceLocation("minecraft", "wolf")));
        client.click(100, 121);
        assertTrue(FeaturesConfig.isMobSpawnBlocked(new ResourceLocation("minecraft", "wolf")));

        // Mode buttons sit at y 60: x 330 turns all-sources blocking on and x 230 turns it off.
        client.click(330, 65);
        assertTrue(FeaturesConfig.mobSpawnBlockAllSources);
        client.click(230, 65);
        assertFalse(FeaturesConfig.mobSpawnBlockAllSources);
    }
}
