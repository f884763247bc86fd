/*
 * Registers four items and a logs tag at class load, then drives the item remover settings screen.
 * An operator's click bans an item in FeaturesConfig.bannedItemIds and sends
 * ItemRemoverConfigPacket to the server player, whose slot holding a stick is then checked. The
 * search box filters by plain text, by #tag and by @id, and the ban-all button acts only on the
 * rows shown. A player who loses rights sees the locked text and neither clicks nor bans send
 * anything.
 */
package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.FeatureRegistry;
import yblk.features.network.ItemRemoverConfigPacket;

/** Job 10: the item remover settings screen, its catalog search, and the op-only config packet. */
class ItemRemoverSettingsScreenTest {

    /**
     * Registered under the minecraft namespace so its row reads item.minecraft.stick.
     */
    private static final Item STICK = item("stick");

    static {
        item("diamond");
        // Oak and birch logs go into this tag's values, which is what #logs matches.
        TagKey<Item> logs = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", "logs"));
        logs.values.add(item("oak_log"));
        logs.values.add(item("birch_log"));
    }

    @TempDir
    Path gameDir;

    /**
     * Each call creates and registers a new item; registering the same id twice is never attempted
     * here.
     */
    private static Item item(String id) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }

    /**
     * Only drawn texts starting with item. count as rows; distinct and sorted make the result
     * independent of draw order and repeated draws.
     */
    private static List<String> rows(ConnectedClient client) {
        return client.render().stream().filter(t -> t.startsWith("item.")).distinct().sorted().toList();
    }

    // At 427x240 the list starts at (16, 64), rows 22 high: birch_log, diamond, oak_log, stick; boxes at x 20.
    @Test
    void operatorBansAnItemAndTheServerAppliesIt() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        // A stick placed in the server player's first slot, checked again after the ban.
        client.serverPlayer.m_150109_().m_6836_(0, new ItemStack(STICK));
        FeatureRegistry.all().stream().filter(f -> f.getId().equals("item_remover")).findFirst().orElseThrow()
                .setEnabled(true);
        client.open("item_remover");
        assertTrue(client.render().contains("item.minecraft.stick"));

        // Rows from y 64, 22 high: birch 64..86, diamond 86..108, oak 108..130, stick 130..152, so
        // y 140 hits stick's box at x 20.
        client.click(24, 140);
        assertEquals(Set.of("minecraft:stick"), FeaturesConfig.bannedItemIds);
        // One ban click yields two packets to the server player.
        assertEquals(2, client.received(ItemRemoverConfigPacket.class).size());
        assertTrue(client.serverPlayer.m_150109_().m_8020_(0).m_41619_());
        assertTrue(client.render().contains("screen.features.item_remover.banned"));
    }

    // Search box at (16, 36); ban all at (321, 36).
    @Test
    void searchByTextTagAndIdNarrowsTheBulkButtons() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("item_remover");

        client.retype(20, 40, "#logs");
        assertEquals(List.of("item.minecraft.birch_log", "item.minecraft.oak_log"), rows(client));
        // x 330 falls on ban all (from x 321); it bans only the two log rows the tag search shows.
        client.click(330, 45);
        assertEquals(Set.of("minecraft:birch_log", "minecraft:oak_log"), FeaturesConfig.bannedItemIds);
        client.retype(20, 40, "@stick");
        assertEquals(List.of("item.minecraft.stick"), rows(client));
        // A leading space and upper case still match diamond.
        client.retype(20, 40, " DIA");
        assertEquals(List.of("item.minecraft.diamond"), rows(client));
        // An @ with no id after it matches no row.
        client.retype(20, 40, "@");
        assertEquals(List.of(), rows(client));

        client.retype(20, 40, "");
        // y 96 is the diamond row (86..108) at x 100; the first click leaves two bans, the second
        // bans diamond.
        client.click(100, 96);
        assertEquals(2, FeaturesConfig.bannedItemIds.size());
        client.click(100, 96);
        assertTrue(FeaturesConfig.bannedItemIds.contains("minecraft:diamond"));

        // 180 tall: three rows drawn (64..130); the strip below them, where stick's box would be, takes no click.
        client.mc.f_91080_.init(client.mc, 427, 180);
        client.click(24, 136);
        assertFalse(FeaturesConfig.bannedItemIds.contains("minecraft:stick"));
    }

    @Test
    void nonOperatorSeesItLocked() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("item_remover");
        // Both players drop to permission 0 and the screen is built again.
        client.loseRights();
        assertTrue(client.render().contains("screen.features.item_remover.locked"));
        // The stick box and ban all are both tried; neither changes the banned set.
        client.click(24, 140);
        client.click(330, 45);
        assertEquals(Set.of(), FeaturesConfig.bannedItemIds);
        assertTrue(client.received(ItemRemoverConfigPacket.class).isEmpty());
    }
}
