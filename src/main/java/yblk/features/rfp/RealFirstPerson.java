package yblk.features.rfp;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Pose;

import yblk.features.compat.TaczRfpCompat;
import yblk.features.config.FeaturesConfig;

/** Shared checks for rendering the local player's body in first person. */
public final class RealFirstPerson {
    private RealFirstPerson() {}

    /** True if the feature is enabled, regardless of current camera. */
    public static boolean isActive() {
        return FeaturesConfig.realFirstPersonEnabled;
    }

    /**
     * Draw the body at all?
     */
    public static boolean shouldRenderBody() {
        // Uses partial tick 0, so the swim-transition test uses the start-of-tick amount.
        return shouldRenderBody(0.0f);
    }

    public static boolean shouldRenderBody(float partialTick) {
        if (!isActive()) return false;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer localPlayer = mc.f_91074_;
        if (localPlayer == null || mc.f_91073_ == null) return false;
        if (mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON) return false;
        if (localPlayer.m_5833_() || localPlayer.m_5803_()) return false;
        // Skip the pass during swim transitions, except while previewing a tune pose.
        if (!RfpPoseOverride.isActive() && isSwimTransition(localPlayer, partialTick)) {
            return false;
        }
        return true;
    }

    /**
     * True while the player is between swimming and standing.
     */
    public static boolean isSwimTransition(LocalPlayer player, float partialTick) {
        // While gliding, the swim amount tells nothing about swimming, so it is never a
        // transition.
        if (player.m_21255_()) {
            return false;
        }
        float amt = player.m_20998_(partialTick);
        boolean inWaterNow = player.m_20072_();
        // On shore but vanilla still says swimming: wait for stand
        if (!inWaterNow && (player.m_20089_() == Pose.SWIMMING || player.m_6067_())) {
            return true;
        }
        // Mid stand/swim lerp
        if (!inWaterNow && amt > 0.05f) {
            return true;
        }
        // In water, only the middle of the lerp, from 0.05 to 0.95, counts, and only when not
        // fully swimming.
        if (inWaterNow && !player.m_6067_() && amt > 0.05f && amt < 0.95f) {
            return true;
        }
        return false;
    }

    /** True while using a bow, crossbow or trident. */
    public static boolean isUsingVanillaRanged(LocalPlayer localPlayer) {
        if (localPlayer == null || !localPlayer.m_6117_()) {
            return false;
        }
        net.minecraft.world.item.UseAnim anim = localPlayer.m_21211_().m_41780_();
        return anim == net.minecraft.world.item.UseAnim.BOW
                || anim == net.minecraft.world.item.UseAnim.CROSSBOW
                || anim == net.minecraft.world.item.UseAnim.SPEAR;
    }

    /** True when TaCZ or vanilla ranged use takes over the arms. */
    public static boolean shouldDelegateArms(LocalPlayer player) {
        return TaczRfpCompat.shouldDelegateArms(player) || isUsingVanillaRanged(player);
    }

    /**
     * Body offset along the body's facing for the current pose.
     */
    public static float bodyOffset(LocalPlayer localPlayer) {
        // While tuning, the previewed pose's offset replaces the live pose check.
        if (RfpPoseOverride.isActive()) {
            return RfpPoseOverride.get().offset();
        }
        // Order matters: riding beats elytra, elytra beats swimming, and swimming beats sneaking
        // when several states hold at once.
        if (localPlayer.m_20159_()) return FeaturesConfig.rfpOffsetSit;
        if (localPlayer.m_21255_()) return FeaturesConfig.rfpOffsetElytra;
        if (localPlayer.m_6067_()) return FeaturesConfig.rfpOffsetSwim;
        if (localPlayer.m_6047_()) return FeaturesConfig.rfpOffsetSneak;
        return FeaturesConfig.rfpOffsetStand;
    }
}
