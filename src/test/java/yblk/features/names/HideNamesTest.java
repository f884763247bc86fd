/*
 * Checks the hide-names feature through the RenderNameTagEvent that a renderer posts, reading the
 * event result and what the client font records as drawn. FULL denies the target's tag. MASKS
 * denies it when the head slot, or with the curios mod a head curio, holds a mask item. LOOK_CLOSE
 * keeps tags only close by and inside the viewer's look direction. PROXIMITY_FADE denies the
 * vanilla tag and draws its own faded copy, depending on distance. start must run before tag,
 * since it builds the viewer and target.
 */
package yblk.features.names;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event.Result;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.common.inventory.CurioStacksHandler;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;

/** Job 13: hide names — a player's name tag denied per mode, faded with distance in PROXIMITY_FADE. */
class HideNamesTest {
    /**
     * Registered once, when the class loads, under the given namespaces; the bandana and balaclava
     * are never added to the config list.
     */
    private static final Item PUMPKIN = item("minecraft", "carved_pumpkin");
    private static final Item BANDANA = item("fashion", "red_bandana");
    private static final Item BALACLAVA = item("fashion", "balaclava_black");
    private static final Item STICK = item("minecraft", "stick");

    @TempDir
    Path dir;

    /**
     * Set by start; the viewer keeps its default spot and yaw unless a test turns it.
     */
    private LocalPlayer viewer;
    private Player target;

    private static Item item(String namespace, String path) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation(namespace, path), item);
        return item;
    }

    /**
     * Passes the optional mod ids to Game.client, so curios handling depends on whether "curios"
     * is given.
     */
    private void start(HideNamesMode mode, String... mods) throws Exception {
        Game.client(dir, mods);
        viewer = Game.localPlayer(null);
        // The target is an anonymous AbstractClientPlayer named Alex in the client level.
        target = new AbstractClientPlayer(Minecraft.m_91087_().f_91073_, "Alex") {};
        FeaturesConfig.setHideNamesEnabled(true);
        FeaturesConfig.setHideNamesMode(mode);
    }

    private static Font font() {
        return Minecraft.m_91087_().f_91062_;
    }

    /** Posts the name tag event the renderer posts for the entity at the given spot; gives its result. */
    private static Result tag(Entity entity, double x, double z) {
        entity.m_6034_(x, 0, z);
        // Clearing the font records first lets the asserts after each call see only that call's
        // draws.
        font().drawnTexts.clear();
        font().drawnColors.clear();
        font().drawnModes.clear();
        RenderNameTagEvent event = new RenderNameTagEvent(entity, Component.m_237113_("Alex"),
                Minecraft.m_91087_().m_91290_().m_114382_(entity), new PoseStack(), new MultiBufferSource.BufferSource(),
                0xF000F0, 1.0F);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    @Test
    void nameTagsAreDeniedPerMode() throws Exception {
        start(HideNamesMode.FULL);
        assertEquals(Result.DENY, tag(target, 0, 3));

        FeaturesConfig.setHideNamesMode(HideNamesMode.MASKS);
        // MASKS with a bare head keeps the default result, while a carved pumpkin on the head
        // denies.
        assertEquals(Result.DEFAULT, tag(target, 0, 3));
        target.m_8061_(EquipmentSlot.HEAD, new ItemStack(PUMPKIN));
        assertEquals(Result.DENY, tag(target, 0, 3));

        FeaturesConfig.setHideNamesMode(HideNamesMode.LOOK_CLOSE);
        // At the default yaw the viewer faces +z, so 3 blocks ahead keeps the tag and 3 blocks to
        // the side loses it.
        assertEquals(Result.DEFAULT, tag(target, 0, 3));
        assertEquals(Result.DENY, tag(target, 3, 0));

        FeaturesConfig.setHideNamesMode(HideNamesMode.PROXIMITY_FADE);
        // Close by, the fade leaves the vanilla tag alone; at 30 the tag is denied and nothing is
        // drawn.
        assertEquals(Result.DEFAULT, tag(target, 3, 0));
        assertEquals(Result.DENY, tag(target, 0, 30));
        assertEquals(List.of(), font().drawnTexts);
        // At 16 the vanilla tag is denied and the name is drawn twice, white at alpha 0x7F.
        assertEquals(Result.DENY, tag(target, 0, 16));
        assertEquals(List.of("Alex", "Alex"), font().drawnTexts);
        assertEquals(List.of(0x7FFFFFFF, 0x7FFFFFFF), font().drawnColors);
        // As vanilla: a sneaking player's faded name is not drawn through walls, an invisible one gets none.
        target.m_20260_(true);
        // Sneaking keeps the faded copy, but both draws use NORMAL mode.
        assertEquals(Result.DENY, tag(target, 0, 16));
        assertEquals(List.of(Font.DisplayMode.NORMAL, Font.DisplayMode.NORMAL), font().drawnModes);
        target.invisible = true;
        assertEquals(Result.DEFAULT, tag(target, 0, 16));
        assertEquals(List.of(), font().drawnTexts);
    }

    @Test
    void fadeBandAndLookConeHaveTheirEdges() throws Exception {
        start(HideNamesMode.PROXIMITY_FADE);
        // 8 and 8.3 still count as full: default result and nothing drawn.
        assertEquals(Result.DEFAULT, tag(target, 0, 8));
        assertEquals(Result.DEFAULT, tag(target, 0, 8.3));
        assertEquals(List.of(), font().drawnTexts);
        // At 8.5 the fade begins with alpha 0xF7, against 0x7F at 16; by 23.7 the name is gone
        // altogether.
        assertEquals(Result.DENY, tag(target, 0, 8.5));
        assertEquals(List.of(0xF7FFFFFF, 0xF7FFFFFF), font().drawnColors);
        assertEquals(Result.DENY, tag(target, 0, 23.7));
        assertEquals(List.of(), font().drawnTexts);

        FeaturesConfig.setHideNamesMode(HideNamesMode.LOOK_CLOSE);
        // Three blocks ahead, a side offset of 1 stays inside the look cone and 2 falls outside.
        // Straight ahead at 7 is out of range, and a target on the viewer's own spot keeps its
        // tag.
        assertEquals(Result.DEFAULT, tag(target, 1, 3));
        assertEquals(Result.DENY, tag(target, 2, 3));
        assertEquals(Result.DENY, tag(target, 0, 7));
        assertEquals(Result.DEFAULT, tag(target, 0, 0));
        // Yaw 90 turns the viewer toward -x, so the target at x -3 is now in view and the one at z
        // 3 is not.
        viewer.m_146922_(90.0F);
        assertEquals(Result.DEFAULT, tag(target, -3, 0));
        assertEquals(Result.DENY, tag(target, 0, 3));

        FeaturesConfig.setHideNamesMode(HideNamesMode.FULL);
        // An item entity keeps its tag even in FULL, and disabling the feature restores the
        // target's tag.
        assertEquals(Result.DEFAULT, tag(new ItemEntity(viewer.m_9236_(), 0, 0, 0, new ItemStack(STICK)), 0, 3));
        FeaturesConfig.setHideNamesEnabled(false);
        assertEquals(Result.DEFAULT, tag(target, 0, 3));
    }

    @Test
    void masksCountHeadItemsByListOrNameAndCuriosOnlyWithCurios() throws Exception {
        start(HideNamesMode.MASKS, "curios");
        CurioStacksHandler head = new CurioStacksHandler(1);
        CuriosApi.getCuriosInventory(target).orElse(null).getCurios().put("head", head);

        // A stick in the head curio counts only after "Stick" is added to the config list, while
        // the bandana counts without being listed.
        head.getStacks().setStackInSlot(0, new ItemStack(STICK));
        assertEquals(Result.DEFAULT, tag(target, 0, 3));
        FeaturesConfig.addHideNamesItem("Stick");
        assertEquals(Result.DENY, tag(target, 0, 3));
        head.getStacks().setStackInSlot(0, new ItemStack(BANDANA));
        assertEquals(Result.DENY, tag(target, 0, 3));

        // After restarting without curios, the same head curio with the bandana is ignored, while
        // a balaclava in the vanilla head slot still denies.
        start(HideNamesMode.MASKS);
        CuriosApi.getCuriosInventory(target).orElse(null).getCurios().put("head", head);
        assertEquals(Result.DEFAULT, tag(target, 0, 3));
        target.m_8061_(EquipmentSlot.HEAD, new ItemStack(BALACLAVA));
        assertEquals(Result.DENY, tag(target, 0, 3));
    }
}
