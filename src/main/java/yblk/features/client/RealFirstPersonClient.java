/*
 * Client-side event handlers for the "features" mod that connect the real-first-person body
 * rendering to the game's tick and render events. At the end of each tick the pose override is
 * synced from the current screen. During the level pass, after entities are drawn, the override is
 * applied and the first-person body is drawn. While that body is drawn, or while arms-only is
 * forced, the local player's model visibility is adjusted. The vanilla hand pass is cancelled or
 * left alone depending on the compat state, the body state and the configured RfpHandMode.
 */
package yblk.features.client;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yblk.features.compat.BetterCombatRfpCompat;
import yblk.features.config.FeaturesConfig;
import yblk.features.rfp.FpBodyRenderer;
import yblk.features.rfp.RealFirstPerson;
import yblk.features.rfp.RfpHandMode;
import yblk.features.rfp.RfpPoseOverride;

@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class RealFirstPersonClient {

    private RealFirstPersonClient() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        RfpPoseOverride.syncFromScreen(mc.f_91080_);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        if (!(event.getEntity() instanceof LocalPlayer local)) {
            return;
        }
        if (!FpBodyRenderer.isRendering() && !FpBodyRenderer.shouldForceArmsOnly(local)) {
            return;
        }
        if (!(event.getRenderer().m_7200_() instanceof PlayerModel<?> model)) {
            return;
        }
        FpBodyRenderer.applyModelVisibility(model, local);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || !RealFirstPerson.isActive()) {
            return;
        }
        if (mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
            return;
        }
        // A weapon swing reported by BetterCombatRfpCompat hides the vanilla hands before any
        // other rule is checked.
        if (BetterCombatRfpCompat.isWeaponSwingInProgress()) {
            event.setCanceled(true);
            return;
        }
        if (!RealFirstPerson.shouldRenderBody(event.getPartialTick())) {
            return;
        }
        if (RealFirstPerson.shouldDelegateArms(player)) {
            return;
        }
        RfpHandMode mode = FeaturesConfig.rfpHandMode;
        if (mode == RfpHandMode.ALWAYS) {
            return;
        }
        if (mode == RfpHandMode.DYNAMIC && keepVanillaHands(player)) {
            return;
        }
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // All work waits for the AFTER_ENTITIES stage, so the body is drawn once per frame after
        // world entities.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (RfpPoseOverride.isActive() && mc.f_91074_ != null) {
            // The pose is applied before the shouldRenderBody check, so it takes effect even on
            // frames where no body is drawn.
            RfpPoseOverride.apply(mc.f_91074_);
        }
        if (!RealFirstPerson.shouldRenderBody(event.getPartialTick())) {
            return;
        }
        FpBodyRenderer.render(event.getPoseStack(), event.getPartialTick());
    }

    // in dynamic mode the vanilla hands stay visible while either of these player states holds
    private static boolean keepVanillaHands(LocalPlayer player) {
        return player.m_6067_() || player.m_21255_();
    }
}
