/*
 * Holds a static preview state that follows the open screen: syncFromScreen turns it on while a
 * RealFirstPersonSettingsScreen is shown and turns it off through clear once another screen is
 * shown. While it is on, apply holds the local player still at a captured spot and forces the pose
 * picked in the screen. RealFirstPerson reads isActive and get to pick the body offset and to keep
 * the body pass during swim transitions.
 */
package yblk.features.rfp;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

import yblk.features.client.RealFirstPersonSettingsScreen;

/**
 * Freeze + pose tune while the RFP settings screen is open
 */
public final class RfpPoseOverride {
    private static RfpTunePose pose = RfpTunePose.STAND;
    /**
     * True from the first sync with the settings screen until clear runs.
     */
    private static boolean active;
    private static double freezeX;
    private static double freezeY;
    private static double freezeZ;
    /**
     * Stays false if no player existed when tuning began; apply then leaves position alone and
     * only freezes motion and pose.
     */
    private static boolean hasFreezePos;

    private RfpPoseOverride() {}

    public static RfpTunePose get() {
        return pose;
    }

    public static void set(RfpTunePose next) {
        // A null argument falls back to STAND, so pose is never null for the switch in apply.
        pose = next == null ? RfpTunePose.STAND : next;
    }

    public static boolean isActive() {
        return active;
    }

    /** Body offset while tuning, or {@code normal} otherwise. */
    public static float overrideOffsetOr(float normal) {
        return active ? pose.offset() : normal;
    }

    public static void syncFromScreen(Screen screen) {
        if (screen instanceof RealFirstPersonSettingsScreen settings) {
            // The position is captured only on the inactive-to-active step, so repeated syncs keep
            // the original spot instead of following any drift.
            if (!active) {
                LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
                if (localPlayer != null) {
                    freezeX = localPlayer.m_20185_();
                    freezeY = localPlayer.m_20186_();
                    freezeZ = localPlayer.m_20189_();
                    hasFreezePos = true;
                }
            }
            active = true;
            // Re-read on every sync, so picking another pose in the screen shows on the next call.
            pose = settings.getTunePose();
            LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
            if (localPlayer != null) {
                apply(localPlayer);
            }
        } else if (active) {
            clear();
        }
    }

    public static void clear() {
        LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        if (localPlayer != null) {
            restore(localPlayer);
        }
        // Flags reset even with no player, so a later apply becomes a no-op.
        active = false;
        hasFreezePos = false;
        pose = RfpTunePose.STAND;
    }

    public static void apply(LocalPlayer localPlayer) {
        if (localPlayer == null || !active) {
            return;
        }

        // Freeze movement
        localPlayer.m_20256_(Vec3.f_82478_);
        localPlayer.f_20900_ = 0.0f;
        localPlayer.f_20902_ = 0.0f;
        localPlayer.m_6862_(false);
        if (hasFreezePos) {
            localPlayer.m_6034_(freezeX, freezeY, freezeZ);
            // Previous-tick and old positions are set equal to the current one, so interpolation
            // with any partialTick, such as FpBodyRenderer's lerp, gives the frozen point.
            localPlayer.f_19854_ = freezeX;
            localPlayer.f_19855_ = freezeY;
            localPlayer.f_19856_ = freezeZ;
            localPlayer.f_19790_ = freezeX;
            localPlayer.f_19791_ = freezeY;
            localPlayer.f_19792_ = freezeZ;
        }
        // Sneak, swim and fall-flying are cleared first, so only the flags of the chosen pose
        // remain after the switch.
        localPlayer.m_20260_(false);
        localPlayer.m_20282_(false);
        if (localPlayer.m_21255_()) {
            localPlayer.m_36321_();
        }

        // поза для превью
        switch (pose) {
            case STAND -> localPlayer.m_20124_(Pose.STANDING);
            case SNEAK -> {
                localPlayer.m_20260_(true);
                localPlayer.m_20124_(Pose.CROUCHING);
            }
            case SIT -> localPlayer.m_20124_(Pose.SITTING);
            case SWIM -> {
                localPlayer.m_20282_(true);
                localPlayer.m_20124_(Pose.SWIMMING);
            }
            case ELYTRA -> localPlayer.m_20124_(Pose.FALL_FLYING);
        }
    }

    /**
     * Only flags and pose are reset here; position and velocity are not touched.
     */
    private static void restore(LocalPlayer localPlayer) {
        localPlayer.m_20260_(false);
        localPlayer.m_20282_(false);
        if (localPlayer.m_21255_()) {
            localPlayer.m_36321_();
        }
        localPlayer.m_20124_(Pose.STANDING);
    }
}
