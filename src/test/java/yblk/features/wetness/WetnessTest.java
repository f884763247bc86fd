/*
 * Tests wetness on a server player driven by posting player tick events: tick() raises the tick
 * counter then posts, and seconds() runs twenty ticks per second. Config is set through
 * FeaturesConfig before the player joins, and where a client is booted the server player's Wetness
 * is compared with the local player's and the HUD text is checked. Further tests cover heat
 * scanning, copying on clone, the creative reset and operator-only config packets.
 */
package yblk.features.wetness;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;
import yblk.features.network.ModNetwork;
import yblk.features.network.SyncWetnessPacket;
import yblk.features.network.WetnessConfigPacket;

/** Job 9: wetness rises and falls once a second, freezes and slows, and reaches the client. */
class WetnessTest {

    @TempDir
    Path gameDir;

    /**
     * JUnit makes a new instance per test method, so each test gets its own server and level.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final Level level = new Level(false);

    /**
     * The counter goes up before posting, so the listener sees a new count on each call.
     */
    private static void tick(Player player) {
        player.f_19797_++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    private static void seconds(Player player, int count) {
        for (int i = 0; i < count * 20; i++) {
            tick(player);
        }
    }

    /**
     * Compares level, wet-land seconds and the water flag as lists, so a mismatch shows all three.
     */
    private static void assertSynced(Player server, Player client) {
        Wetness s = Wetness.of(server);
        Wetness c = Wetness.of(client);
        assertEquals(List.of(s.get(), s.getWetLandSeconds(), s.wasInWater()),
                List.of(c.get(), c.getWetLandSeconds(), c.wasInWater()));
    }

    @Test
    void eachSecondSoaksOrDriesThenFreezesSlowsAndSyncs() throws Exception {
        Game.client(gameDir);
        FeaturesConfig.setWetnessEnabled(true);
        FeaturesConfig.setWetnessRainRate(3);
        FeaturesConfig.setWetnessDryRate(2);
        FeaturesConfig.setWetnessHeatFire(7);
        FeaturesConfig.setWetnessFreezeSeconds(30);
        ServerPlayer alex = Game.join(server, level, "Alex");
        alex.m_6034_(0.5, 64, 0.5);
        LocalPlayer local = Game.localPlayer(alex);
        Wetness wet = Wetness.of(alex);

        // Traced per second: rain adds the rain rate, 0 to 3; touching water with rain off raises
        // 3 to 9; a fluid on the eyes jumps to 100; dry land takes the dry rate 2, 100 to 98; a
        // fire two blocks away takes 7, 98 to 91, the fire heat rate in place of 7 plus 2.
        level.m_46734_(1.0F);
        seconds(alex, 1);
        assertEquals(3, wet.get(), 1e-4);
        level.m_46734_(0.0F);
        alex.wasTouchingWater = true;
        seconds(alex, 1);
        assertEquals(9, wet.get(), 1e-4);
        assertSynced(alex, local);
        alex.fluidOnEyes.add(FluidTags.f_13131_);
        seconds(alex, 1);
        assertEquals(100, wet.get(), 1e-4);
        alex.fluidOnEyes.clear();
        alex.wasTouchingWater = false;
        seconds(alex, 1);
        assertEquals(98, wet.get(), 1e-4);
        BlockPos fire = alex.m_20183_().m_7918_(2, 0, 0);
        level.m_46597_(fire, Blocks.f_50083_.m_49966_());
        seconds(alex, 1);
        assertEquals(91, wet.get(), 1e-4);
        level.m_46597_(fire, Blocks.f_50016_.m_49966_());

        // Wet-land seconds count from the first second out of water: 1 drying, 1 by the fire and
        // 27 more make 29 with the asserted counter still 0; the 30th equals the freeze setting,
        // so the counter reads 25 and the effect is on.
        seconds(alex, 27);
        assertEquals(0, alex.m_146888_());
        seconds(alex, 1);
        assertEquals(30, wet.getWetLandSeconds());
        assertEquals(25, alex.m_146888_());
        assertTrue(alex.m_21023_(MobEffects.f_19597_));

        // The value drops from 0.1 to 0.08 once head armor is worn, after a single tick rather
        // than a full second.
        assertEquals(0.1, alex.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        alex.m_8061_(EquipmentSlot.HEAD, new ItemStack(new Item(new Item.Properties())));
        tick(alex);
        assertEquals(0.08, alex.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);

        // A sync packet reached the player, the client copy matches, and the overlay's only text
        // is the rounded level followed by a percent sign.
        assertTrue(alex.receivedPackets.stream().anyMatch(p -> p instanceof SyncWetnessPacket));
        assertSynced(alex, local);
        GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_(), Minecraft.m_91087_().m_91269_().m_110104_());
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(Minecraft.m_91087_().m_91268_(), graphics, 0F,
                VanillaGuiOverlay.EXPERIENCE_BAR.type()));
        assertEquals(List.of(Math.round(wet.get()) + "%"), graphics.drawnTexts);
    }

    /**
     * Radius 2 for the scan; each source placed raises the rate only when it beats the strongest
     * so far.
     */
    @Test
    void heatScanTakesTheStrongestSourceInTheSphere() throws Exception {
        Game.server(gameDir);
        FeaturesConfig.setWetnessHeatRadius(2);
        ServerPlayer alex = Game.join(server, level, "Alex");
        alex.m_6034_(0.5, 64, 0.5);
        BlockPos at = alex.m_20183_();
        // No source and not burning gives 0; burning alone gives 10, written 2 * 5.
        assertEquals(0, WetnessLogic.heatDryRate(alex));
        alex.remainingFireTicks = 100;
        assertEquals(2 * 5, WetnessLogic.heatDryRate(alex), 1e-4);
        alex.remainingFireTicks = 0;

        level.m_46597_(at.m_7918_(0, 0, 2), Blocks.f_50081_.m_49966_());
        level.m_46597_(at.m_7918_(2, 2, 0), Blocks.f_49991_.m_49966_());
        level.m_46597_(at.m_7918_(1, 0, 0), Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, false));
        // The three sources together give 1.5, the next block 2, the one after 3; burning
        // multiplies 3 by 5 and lava by 10.
        assertEquals(1.5, WetnessLogic.heatDryRate(alex), 1e-4);
        level.m_46597_(at.m_7918_(0, 0, -1), Blocks.f_50684_.m_49966_());
        assertEquals(2, WetnessLogic.heatDryRate(alex), 1e-4);
        level.m_46597_(at.m_7918_(1, 1, -1), Blocks.f_50450_.m_49966_());
        assertEquals(3, WetnessLogic.heatDryRate(alex), 1e-4);
        alex.remainingFireTicks = 100;
        assertEquals(3 * 5, WetnessLogic.heatDryRate(alex), 1e-4);
        alex.inLava = true;
        assertEquals(3 * 10, WetnessLogic.heatDryRate(alex), 1e-4);

        alex.inLava = false;
        alex.remainingFireTicks = 0;
        // With burning and lava cleared, this block at the player's own position gives 3 * 5.
        level.m_46597_(at, Blocks.f_50083_.m_49966_());
        assertEquals(3 * 5, WetnessLogic.heatDryRate(alex), 1e-4);
    }

    /**
     * Clone with death false copies level, land seconds and the water flag; with death true the
     * level starts at 0.
     */
    @Test
    void stateSurvivesNonDeathCloneAndIsWipedInCreative() throws Exception {
        Game.server(gameDir);
        FeaturesConfig.setWetnessEnabled(true);
        ServerPlayer alex = Game.join(server, level, "Alex");
        Wetness.of(alex).set(40);
        Wetness.of(alex).setWetLandSeconds(12);
        Wetness.of(alex).setWasInWater(true);

        // The old player's capabilities are invalidated before posting, and the values still copy
        // across.
        alex.invalidateCaps();
        ServerPlayer back = new ServerPlayer(server, level, "Alex");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(back, alex, false));
        Wetness copied = Wetness.of(back);
        assertEquals(List.of(40F, 12, true), List.of(copied.get(), copied.getWetLandSeconds(), copied.wasInWater()));
        back.invalidateCaps();
        ServerPlayer respawned = new ServerPlayer(server, level, "Alex");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, back, true));
        assertEquals(0, Wetness.of(respawned).get());

        // Revived so Wetness.of works on back again; one creative tick zeroes level and land
        // seconds and sends exactly one packet.
        back.reviveCaps();
        back.creative = true;
        tick(back);
        assertEquals(List.of(0F, 0), List.of(Wetness.of(back).get(), Wetness.of(back).getWetLandSeconds()));
        assertEquals(1, back.receivedPackets.size());
    }

    @Test
    void onlyOperatorsChangeTheConfigAndEveryoneGetsIt() throws Exception {
        Game.client(gameDir);
        ServerPlayer op = Game.join(server, level, "Op");
        // Permission level 2 lets Op change the config; Guest keeps whatever level joining gives.
        op.permissionLevel = 2;
        ServerPlayer guest = Game.join(server, level, "Guest");

        // sendToServer goes out as the player last passed to Game.localPlayer.
        Game.localPlayer(op);
        ModNetwork.sendToServer(new WetnessConfigPacket(true, 1.5F, 2.5F, 3.5F, 4.5F, 5.5F, 6.5F, 7.5F, 8.5F, 9.5F,
                5, 300, 0.35F));
        // Every field is applied in constructor order, and every joined player, the guest too,
        // then receives the config packet.
        assertEquals(List.of(true, 1.5F, 2.5F, 3.5F, 4.5F, 5.5F, 6.5F, 7.5F, 8.5F, 9.5F, 5, 300, 0.35F),
                List.of(FeaturesConfig.wetnessEnabled, FeaturesConfig.wetnessRainRate, FeaturesConfig.wetnessDryRate,
                        FeaturesConfig.wetnessWaterEnterBare, FeaturesConfig.wetnessWaterEnterFull,
                        FeaturesConfig.wetnessWaterRateBare, FeaturesConfig.wetnessWaterRateFull,
                        FeaturesConfig.wetnessHeatTorch, FeaturesConfig.wetnessHeatFire, FeaturesConfig.wetnessHeatLava,
                        FeaturesConfig.wetnessHeatRadius, FeaturesConfig.wetnessFreezeSeconds,
                        FeaturesConfig.wetnessArmorSlow));
        assertTrue(op.receivedPackets.get(0) instanceof WetnessConfigPacket);
        assertTrue(guest.receivedPackets.get(0) instanceof WetnessConfigPacket);

        // The guest's packet changes no field and no new packet goes out, so the guest still holds
        // one.
        Game.localPlayer(guest);
        ModNetwork.sendToServer(new WetnessConfigPacket(false, 9F, 9F, 9F, 9F, 9F, 9F, 9F, 9F, 9F, 1, 30, 0F));
        assertTrue(FeaturesConfig.wetnessEnabled);
        assertEquals(1.5F, FeaturesConfig.wetnessRainRate);
        assertEquals(1, guest.receivedPackets.size());
    }
}
