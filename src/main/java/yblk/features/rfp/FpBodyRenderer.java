package yblk.features.rfp;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import yblk.features.compat.BetterCombatRfpCompat;
import yblk.features.compat.CuriosRfpCompat;
import yblk.features.config.FeaturesConfig;

/**
 * Рисует тело игрока отдельным проходом в первом лице.
 */
public final class FpBodyRenderer {
    /**
     * Each pass flag below is set only for the length of one render call and reset in its finally
     * block, so it never outlives the pass.
     */
    private static boolean hideArmsPass;
    private static boolean hideHeldItemsPass;
    /**
     * Set just around the body draw; shouldHideArms, shouldHideHeldItems and shouldHideHeadGear
     * read it so model and layer hooks only change the model during this pass.
     */
    private static boolean rendering;
    /** Hide head/hat during the body pass. */
    private static boolean hideHeadPass;

    private FpBodyRenderer() {}

    public static boolean isRendering() { return rendering; }

    /** Hide head/hat during the body pass or during a Better Combat first-person swing. */
    public static boolean shouldHideHeadGear() {
        // Both checks are needed: hideHeadPass is only meaningful while rendering is true.
        if (rendering && hideHeadPass) {
            return true;
        }
        // Better Combat first-person swing
        return isBetterCombatFirstPerson(Minecraft.m_91087_().f_91074_);
    }

    /** True while the body pass hides the arms. */
    public static boolean shouldHideArms() {
        return rendering && hideArmsPass;
    }

    /** True while the body pass hides held items. */
    public static boolean shouldHideHeldItems() {
        return rendering && hideHeldItemsPass;
    }

    /** Force an arms only body while a Better Combat swing runs in first person. */
    public static boolean shouldForceArmsOnly(LivingEntity entity) {
        if (!(entity instanceof LocalPlayer localPlayer)) {
            return false;
        }
        return isBetterCombatFirstPerson(localPlayer);
    }

    private static boolean isBetterCombatFirstPerson(LocalPlayer player) {
        // A null player, or a swing that is not in progress, never forces arms-only.
        if (player == null || !BetterCombatRfpCompat.isWeaponSwingInProgress()) {
            return false;
        }
        Minecraft mc = Minecraft.m_91087_();
        // The swing counts only for the current local player in first person, so other players and
        // third-person views keep their full model.
        return mc.f_91066_.m_92176_() == CameraType.FIRST_PERSON && mc.f_91074_ == player;
    }

    /**
     * Arms only during a Better Combat swing; otherwise hides head/arms during the body pass.
     */
    public static void applyModelVisibility(PlayerModel<?> model, LivingEntity entity) {
        // The arms-only swing case wins over the pass flags and applies even outside the body
        // pass.
        if (shouldForceArmsOnly(entity)) {
            applyArmsOnly(model);
            return;
        }
        // Outside the body pass the model is left as the caller set it.
        if (!rendering) {
            return;
        }
        if (hideHeadPass) {
            model.f_102808_.f_104207_ = false;
            model.f_102809_.f_104207_ = false;
        }
        if (hideArmsPass) {
            model.f_102812_.f_104207_ = false;
            model.f_102811_.f_104207_ = false;
            model.f_103374_.f_104207_ = false;
            model.f_103375_.f_104207_ = false;
        }
    }

    public static void applyModelVisibility(PlayerModel<?> model) {
        Minecraft mc = Minecraft.m_91087_();
        applyModelVisibility(model, mc.f_91074_);
    }

    /**
     * Force a PlayerModel down to "arms only".
     */
    public static void applyArmsOnly(PlayerModel<?> model) {
        // Hide all parts
        model.m_8009_(false);
        // Arms visible
        model.f_102812_.f_104207_ = true;
        // Both arm parts and both sleeve overlays are shown again, after everything was hidden
        // just above.
        model.f_102811_.f_104207_ = true;
        model.f_103374_.f_104207_ = true;
        model.f_103375_.f_104207_ = true;
    }

    public static void render(PoseStack poseStack, float partialTick) {
        // Drawing the player below can call back into this method; the flag stops a second nested
        // pass.
        if (rendering) return; // защитник от рекурсии
        if (!RealFirstPerson.shouldRenderBody(partialTick)) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer localPlayer = mc.f_91074_;
        if (localPlayer == null) return;
        // No body pass while a Better Combat swing is in progress.
        if (BetterCombatRfpCompat.isWeaponSwingInProgress()) {
            return;
        }

        EntityRenderDispatcher dispatcher = mc.m_91290_();
        EntityRenderer<? super LocalPlayer> er = dispatcher.m_114382_(localPlayer);
        if (!(er instanceof PlayerRenderer pr)) return;

        Camera camera = mc.f_91063_.m_109153_();
        Vec3 cam = camera.m_90583_();
        // render player relative to cam
        double rx = Mth.m_14139_(partialTick, localPlayer.f_19790_, localPlayer.m_20185_()) - cam.f_82479_;
        double ry = Mth.m_14139_(partialTick, localPlayer.f_19791_, localPlayer.m_20186_()) - cam.f_82480_;
        double rz = Mth.m_14139_(partialTick, localPlayer.f_19792_, localPlayer.m_20189_()) - cam.f_82481_;

        // The body yaw is interpolated the same way; it drives the offset rotation and the draw
        // call.
        float yaw = Mth.m_14189_(partialTick, localPlayer.f_20884_, localPlayer.f_20883_);

        // Сдвиг тела для текущей позы
        float offset = RealFirstPerson.bodyOffset(localPlayer);
        // Прячем руки и предметы в руках в этом проходе, когда руки рисует другой рендер.
        boolean delegate = RealFirstPerson.shouldDelegateArms(localPlayer);
        // The arms and held items are hidden together, since the other renderer draws both.
        hideArmsPass = delegate;
        hideHeldItemsPass = delegate;
        // Hide head/hat (и curios) в этом проходе по настройке.
        hideHeadPass = FeaturesConfig.rfpHideHead;

        // Don't let arrows / bee stingers stuck in the player appear in this pass unless configured
        int oldArrows = localPlayer.m_21234_();
        // Both counts are saved before they are zeroed, so the finally block can put them back.
        int oldBees = localPlayer.m_21235_();
        if (!FeaturesConfig.rfpRenderStuck) {
            localPlayer.m_21317_(0);
            localPlayer.m_21321_(0);
        }

        // Temporarily empty both hands; restored after rendering
        net.minecraft.world.entity.player.Inventory inv = localPlayer.m_150109_();
        net.minecraft.world.item.ItemStack savedMain = net.minecraft.world.item.ItemStack.f_41583_;
        net.minecraft.world.item.ItemStack savedOff = net.minecraft.world.item.ItemStack.f_41583_;
        // Copies are kept because the live slots are overwritten with empty stacks until the
        // finally block.
        if (hideHeldItemsPass) {
            savedMain = inv.m_36056_().m_41777_();
            savedOff = inv.f_35976_.get(0).m_41777_();
            inv.m_6836_(inv.f_35977_, net.minecraft.world.item.ItemStack.f_41583_);
            inv.f_35976_.set(0, net.minecraft.world.item.ItemStack.f_41583_);
        }
        // Temporarily remove the helmet; restored after rendering
        net.minecraft.world.item.ItemStack savedHead = net.minecraft.world.item.ItemStack.f_41583_;
        // Stays an empty list unless the head is hidden, so the restore loop runs nothing.
        List<Runnable> curiosRestore = List.of();
        if (hideHeadPass) {
            savedHead = localPlayer.m_6844_(EquipmentSlot.HEAD).m_41777_();
            localPlayer.m_8061_(EquipmentSlot.HEAD, net.minecraft.world.item.ItemStack.f_41583_);

            // Curios головные слоты прячем отдельно.
            curiosRestore = CuriosRfpCompat.suppressHeadCurios(localPlayer);
        }

        poseStack.m_85836_();
        poseStack.m_85837_(rx, ry, rz);

        // Rotate by -yaw, move along Z, then rotate back: the shift follows the body's facing, and
        // the two rotations cancel. A zero offset skips all three.
        if (offset != 0f) {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
            poseStack.m_85837_(0, 0, offset);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        }

        // No shadow for this pass
        dispatcher.m_114468_(false);
        rendering = true;
        // Every piece of state changed above is undone in finally, so an exception while drawing
        // cannot leave the player without helmet, hands or stuck arrows.
        try {
            // Player model of the renderer
            PlayerModel<AbstractClientPlayer> model = pr.m_7200_();
            applyModelVisibility(model, localPlayer);

            MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
            // Packed light for the player
            int light = dispatcher.m_114394_(localPlayer, partialTick);
            pr.m_7392_(localPlayer, yaw, partialTick, poseStack, buffers, light);
            // The buffers are flushed here, while the pass flags are still set.
            buffers.m_109911_();
        } finally {
            rendering = false;
            // The flags are copied before they are cleared, because the restore steps below depend
            // on them.
            boolean suppressedHead = hideHeadPass;
            boolean suppressedHands = hideHeldItemsPass;
            hideArmsPass = false;
            hideHeldItemsPass = false;
            hideHeadPass = false;
            dispatcher.m_114468_(true);
            if (suppressedHead) {
                localPlayer.m_8061_(EquipmentSlot.HEAD, savedHead);
                for (Runnable restore : curiosRestore) {
                    restore.run();
                }
            }
            if (suppressedHands) {
                inv.m_6836_(inv.f_35977_, savedMain);
                inv.f_35976_.set(0, savedOff);
            }
            // The same config test as when the counts were zeroed. If the setting changes
            // mid-frame, the counts could be left zeroed or rewritten.
            if (!FeaturesConfig.rfpRenderStuck) {
                localPlayer.m_21317_(oldArrows);
                localPlayer.m_21321_(oldBees);
            }
            // This pop matches the push before the try block, so the pose stack stays balanced on
            // every exit path.
            poseStack.m_85849_();
        }
    }
}
