/*
 * Drives the inventory revamp settings screen as an operator (permission level 2) and reads
 * FeaturesConfig after each click or typed entry. The first test turns keep-items on, adds a stick
 * bonus through the add bar and removes the chainmail boots row; the second checks what the add
 * bar turns down or defaults: an unknown id, a letter in the slots box, an empty slots box and a
 * zero count.
 */
package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.config.FeaturesConfig;

/** Job 4: the inventory revamp settings screen edits armor bonuses and keep-items. */
class InventoryRevampSettingsScreenTest {

    /**
     * Registered once at class load, so the add bar can resolve "Stick" or "minecraft:stick"; an
     * unregistered id is refused like no_such_item.
     */
    private static final ResourceLocation STICK = new ResourceLocation("minecraft", "stick");

    static {
        ForgeRegistries.ITEMS.register(STICK, new Item(new Item.Properties()));
    }

    @TempDir
    Path gameDir;

    // At 427x240: panel 23..404, keep-items row at y 54, add bar at y 101, first bonus row at y 119.
    @Test
    void screenTogglesKeepItemsAddsAndRemovesBonuses() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("inventory_revamp");
        List<String> texts = client.render();
        assertTrue(texts.contains("screen.features.inventory_revamp.keep_items.off"));
        // The chainmail boots bonus is present before the test adds anything.
        assertTrue(texts.contains("minecraft:chainmail_boots  +3"));

        // y 58 lands 4 px inside the keep-items row that starts at y 54.
        client.click(40, 58);
        assertTrue(FeaturesConfig.keepItemsWhenSlotsShrink);
        assertTrue(client.render().contains("screen.features.inventory_revamp.keep_items.on"));

        // Typed by short name and capitalised, yet it resolves to minecraft:stick.
        client.retype(40, 105, "Stick");
        client.retype(300, 105, "4");
        client.click(350, 105);
        assertEquals(4, FeaturesConfig.armorBonuses.get(STICK));
        assertTrue(client.render().contains("minecraft:stick  +4"));
        // Child 0 is the item box; a successful add empties it.
        assertEquals("", ((EditBox) client.mc.f_91080_.m_6702_().get(0)).m_94155_());

        // y 124 is inside the first bonus row (from y 119), which holds chainmail boots, and x 360
        // hits its remove control.
        client.click(360, 124);
        assertFalse(FeaturesConfig.armorBonuses.containsKey(new ResourceLocation("minecraft", "chainmail_boots")));
        assertFalse(client.render().contains("minecraft:chainmail_boots  +3"));
    }

    @Test
    void addBarRefusesUnknownItemsAndDefaultsToOneSlot() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("inventory_revamp");
        EditBox itemBox = (EditBox) client.mc.f_91080_.m_6702_().get(0);
        EditBox slotsBox = (EditBox) client.mc.f_91080_.m_6702_().get(1);
        int before = FeaturesConfig.armorBonuses.size();

        client.retype(40, 105, "no_such_item");
        client.click(350, 105);
        assertEquals(before, FeaturesConfig.armorBonuses.size());
        // A refused id stays in the box for the player to correct.
        assertEquals("no_such_item", itemBox.m_94155_());

        client.retype(300, 105, "x");
        // The slots box takes no letters, so typing x leaves it empty.
        assertEquals("", slotsBox.m_94155_());
        client.retype(40, 105, "minecraft:stick");
        // Key 257 is GLFW's Enter; with the slots box empty the bonus defaults to 1.
        client.key(257);
        assertEquals(1, FeaturesConfig.armorBonuses.get(STICK));

        client.retype(40, 105, "stick");
        client.retype(300, 105, "0");
        client.key(257);
        // A count of 0 takes away the stick's existing bonus of 1 rather than storing 0.
        assertFalse(FeaturesConfig.armorBonuses.containsKey(STICK));
    }
}
