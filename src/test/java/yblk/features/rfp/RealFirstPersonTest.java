/*
 * Drives the real-first-person feature through Forge events on a test client: frame() posts an
 * after-entities level render stage, handCancelled() posts a main-hand render event and reports
 * whether it was cancelled, and tick() posts a client tick end. A listener added in start() on
 * each player-render post event appends a text snapshot of model flags, equipment, stuck counts
 * and curios to seen and the pose stack's translation to shifts. The number of entries therefore
 * tells how many frames drew the body. Each test calls start() first, then sets config and player
 * state before posting events.
 */
package yblk.features.rfp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.common.inventory.CurioStacksHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.client.RealFirstPersonSettingsScreen;
import yblk.features.config.FeaturesConfig;

/** Job 14: real first person — the body pass, vanilla hands per hand mode, pose offsets, compat lines. */
class RealFirstPersonTest {
    /**
     * Three plain items; only GUN is registered, under the tacz namespace, so the main-hand checks
     * see a TaCZ gun.
     */
    private static final Item GUN = new Item(new Item.Properties());
    private static final Item HELMET = new Item(new Item.Properties());
    private static final Item TORCH = new Item(new Item.Properties());

    static {
        // Runs once when the class loads, before any test, so the gun id is in the registry
        // whenever the compat looks it up.
        ForgeRegistries.ITEMS.register(new ResourceLocation("tacz", "modern_kinetic_gun"), GUN);
    }

    /**
     * JUnit gives each test a fresh directory, passed to Game.client as the game directory.
     */
    @TempDir
    Path dir;

    /**
     * One entry per body render, in order; both lists grow together, so index i of seen and of
     * shifts belong to the same render.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Each entry holds the m30 and m32 entries of the stack's current matrix, read while the body
     * renders.
     */
    private final List<float[]> shifts = new ArrayList<>();
    /**
     * Passed to every frame() and read by the listener, so shifts show what was applied to this
     * stack during the render, and the stack can be checked again after the frame.
     */
    private final PoseStack stack = new PoseStack();
    private LocalPlayer player;

    /**
     * Must come first in each test: it boots the client with tacz and curios loaded, turns the
     * feature on, makes the local player and adds the listener.
     */
    private void start() throws Exception {
        // Every load names TaCZ: the compat asks for it once per JVM and keeps the answer.
        Game.client(dir, "tacz", "curios");
        FeaturesConfig.setRealFirstPersonEnabled(true);
        player = Game.localPlayer(null);
        MinecraftForge.EVENT_BUS.addListener((RenderLivingEvent.Post<?, ?> e) -> {
            // The snapshot concatenates values without separators, so arms falsefalsefalsefalse is
            // four values in a row and stuck 00 is two counts.
            PlayerModel<?> m = (PlayerModel<?>) e.getRenderer().m_7200_();
            seen.add("head " + m.f_102808_.f_104207_ + " hat " + m.f_102809_.f_104207_
                    + " body " + m.f_102810_.f_104207_ + " arms " + m.f_102811_.f_104207_ + m.f_102812_.f_104207_
                    + m.f_103374_.f_104207_ + m.f_103375_.f_104207_
                    + " helmet " + player.m_6844_(EquipmentSlot.HEAD).m_41619_()
                    + " hands " + player.m_21205_().m_41619_() + player.m_21206_().m_41619_()
                    + " stuck " + player.m_21234_() + player.m_21235_() + " curios " + curio("face") + curio("ring"));
            // Read inside the render event, so it captures the translation while it is still
            // applied.
            shifts.add(new float[] {stack.m_85850_().m_252922_().m30(), stack.m_85850_().m_252922_().m32()});
        });
    }

    /**
     * Gives - when the slot id has no handler, otherwise empty or worn from stack 0; orElse(null)
     * means a player without a curios inventory throws NullPointerException instead of returning
     * -.
     */
    private String curio(String slot) {
        CurioStacksHandler slots = CuriosApi.getCuriosInventory(player).orElse(null).getCurios().get(slot);
        return slots == null ? "-" : slots.getStacks().getStackInSlot(0).m_41619_() ? "empty" : "worn";
    }

    /**
     * Partial tick is 1f; the shared stack goes in so the listener's shifts come from it.
     */
    private void frame() {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                null, stack, null, 0, 1f, null));
    }

    /**
     * Forge's post returns true when a listener cancelled the event, so true here means the
     * vanilla hand was not drawn.
     */
    private boolean handCancelled() {
        return MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(),
                null, 0, 1f, 0f, 0f, 0f, player.m_21205_()));
    }

    /**
     * Only the END phase is posted; tests that open or close the settings screen call this before
     * the next frame.
     */
    private static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @Test
    void bodyPassHidesHeadArmsItemsAndArrowsThenPutsThemBackAndHandModeDecidesVanillaHands() throws Exception {
        start();
        // With stuck rendering off, the snapshot expects counts 0 and 0 while the player really
        // has 3 and 2.
        FeaturesConfig.setRfpRenderStuck(false);
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(HELMET));
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(GUN));
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(TORCH, 5));
        player.m_21317_(3);
        player.m_21321_(2);
        // Each slot gets a one-stack handler holding a helmet; during the render face must read
        // empty while ring still reads worn.
        for (String slot : List.of("face", "ring")) {
            CurioStacksHandler slots = new CurioStacksHandler(1);
            slots.getStacks().setStackInSlot(0, new ItemStack(HELMET));
            CuriosApi.getCuriosInventory(player).orElse(null).getCurios().put(slot, slots);
        }

        frame();

        // Exactly one snapshot, so one body render: head, hat and the four arm values read false,
        // body true, the helmet and both hand checks true, stuck 00 and face empty.
        assertEquals(List.of("head false hat false body true arms falsefalsefalsefalse helmet true hands truetrue"
                + " stuck 00 curios emptyworn"), seen);
        // Everything changed during the render is back afterwards: the face curio, the helmet, the
        // gun, the five torches and both counts.
        assertEquals("worn", curio("face"));
        assertSame(HELMET, player.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertSame(GUN, player.m_21205_().m_41720_());
        assertEquals(5, player.m_21206_().m_41613_());
        assertEquals(3, player.m_21234_());
        assertEquals(2, player.m_21235_());
        // While rendering, the Z entry was -0.25 (yaw 0, offsets untouched); after the frame it is
        // 0 again.
        assertEquals(-0.25f, shifts.get(0)[1], 1e-5f);
        assertEquals(0f, stack.m_85850_().m_252922_().m32());

        // A TaCZ gun draws its own arms, so the vanilla hands stay.
        assertFalse(handCancelled());
        // With the gun gone, the mode in effect before any is set cancels the vanilla hand.
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        assertTrue(handCancelled());
        // DYNAMIC still cancels on foot, but gliding lets the vanilla hand through.
        FeaturesConfig.setRfpHandMode(RfpHandMode.DYNAMIC);
        assertTrue(handCancelled());
        player.fallFlying = true;
        assertFalse(handCancelled());
        // ALWAYS leaves the hand uncancelled even with nothing held and no gliding.
        FeaturesConfig.setRfpHandMode(RfpHandMode.ALWAYS);
        player.fallFlying = false;
        assertFalse(handCancelled());

        // With mode OFF and the camera in third person back, the hand is not cancelled and the
        // frame adds no snapshot, so seen still holds one.
        FeaturesConfig.setRfpHandMode(RfpHandMode.OFF);
        Minecraft.m_91087_().f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
        frame();
        assertFalse(handCancelled());
        assertEquals(1, seen.size());
    }

    /**
     * Checks isSwimTransition case by case, then shows a transition frame draws no body until the
     * settings screen is open.
     */
    @Test
    void swimTransitionSkipsTheBodyUnlessAPoseIsPreviewed() throws Exception {
        start();
        player.m_20124_(Pose.SWIMMING);
        assertTrue(RealFirstPerson.isSwimTransition(player, 1f), "ashore, still swimming");
        player.m_20124_(Pose.STANDING);
        player.swimAmount = 0.5f;
        assertTrue(RealFirstPerson.isSwimTransition(player, 1f), "ashore, mid stand-up");
        player.fallFlying = true;
        assertFalse(RealFirstPerson.isSwimTransition(player, 1f), "gliding");
        player.fallFlying = false;
        player.wasTouchingWater = true;
        assertTrue(RealFirstPerson.isSwimTransition(player, 1f), "in water, mid lerp");
        player.m_20124_(Pose.SWIMMING);
        assertFalse(RealFirstPerson.isSwimTransition(player, 1f), "in water, swimming");
        player.m_20124_(Pose.STANDING);
        // In water 0.97 already counts as finished, ashore 0.04 does too, while 0.5 is
        // mid-transition both ashore and in water.
        player.swimAmount = 0.97f;
        assertFalse(RealFirstPerson.isSwimTransition(player, 1f), "in water, lerp done");
        player.wasTouchingWater = false;
        player.swimAmount = 0.04f;
        assertFalse(RealFirstPerson.isSwimTransition(player, 1f), "ashore, lerp done");

        // Back to a transition ashore: the frame records nothing and the hand event is not
        // cancelled.
        player.swimAmount = 0.5f;
        frame();
        assertFalse(handCancelled());
        assertEquals(List.of(), seen);
        // With the settings screen open and a tick posted, the same transition frame draws the
        // body once; after closing and ticking, the next frame adds nothing.
        Minecraft.m_91087_().m_91152_(new RealFirstPersonSettingsScreen(null));
        tick();
        frame();
        assertEquals(1, seen.size());
        Minecraft.m_91087_().m_91152_(null);
        tick();
        frame();
        assertEquals(1, seen.size());
    }

    /**
     * One shift per frame for stand, sneak, swim, gliding, riding and the previewed pose, each
     * checked against its own configured offset.
     */
    @Test
    void bodyShiftsAlongItsFacingByThePoseOffsetAndThePreviewedPoseWins() throws Exception {
        start();
        // Distinct offsets per pose, so each frame's shift shows which pose was chosen.
        FeaturesConfig.setRfpOffsetStand(-0.1f);
        FeaturesConfig.setRfpOffsetSneak(-0.2f);
        FeaturesConfig.setRfpOffsetSit(-0.3f);
        FeaturesConfig.setRfpOffsetSwim(-0.4f);
        FeaturesConfig.setRfpOffsetElytra(-0.5f);
        // Both fields get 90, matching the yaw the expected values assume.
        player.f_20883_ = 90f;
        player.f_20884_ = 90f;

        frame();
        player.m_20124_(Pose.CROUCHING);
        frame();
        player.wasTouchingWater = true;
        player.m_20124_(Pose.SWIMMING);
        // Both swim values at 1 so the swim pose is fully reached and not a transition.
        player.swimAmount = 1f;
        player.swimAmountO = 1f;
        frame();
        player.fallFlying = true;
        frame();
        player.vehicle = new Entity(EntityType.f_20532_, player.m_9236_());
        frame();
        RealFirstPersonSettingsScreen screen = new RealFirstPersonSettingsScreen(null);
        Minecraft.m_91087_().m_91152_(screen);
        tick();
        frame();

        // Facing -X (yaw 90), so a negative offset moves the body toward +X.
        float[] expected = {0.1f, 0.2f, 0.4f, 0.5f, 0.3f, 0.1f};
        // Traced: standing 0.1, crouching 0.2, swimming in water 0.4, gliding 0.5, riding 0.3 even
        // while gliding and swimming, and with the screen open the stand offset 0.1; Z stays 0 in
        // all six.
        assertEquals(expected.length, shifts.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], shifts.get(i)[0], 1e-5f, "frame " + i);
            assertEquals(0f, shifts.get(i)[1], 1e-5f, "frame " + i);
        }

        // The screen's render collects its texts in drawnTexts; TaCZ must show on and pa off,
        // matching the mods given to Game.client.
        GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_(), null);
        screen.m_88315_(graphics, 0, 0, 0f);
        String drawn = String.join("", graphics.drawnTexts);
        assertTrue(drawn.contains("compat.tacz.on") && drawn.contains("compat.pa.off"), drawn);
        Minecraft.m_91087_().m_91152_(null);
    }
}
