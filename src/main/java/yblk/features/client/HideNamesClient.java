/*
 * Controls player name tags at HIGH priority while HideNames is active and leaves other entities
 * alone. The FULL and MASKS modes only deny tags that HideNames marks for full hiding. LOOK_CLOSE
 * denies a tag unless the viewer looks at the target within the configured cone and distance.
 * Every other mode fades tags with distance: it denies them when almost transparent, leaves
 * vanilla's tag when almost opaque, and in between denies vanilla's tag and draws a translucent
 * copy.
 */
package yblk.features.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yblk.features.config.FeaturesConfig;
import yblk.features.mixin.EntityRendererAccessor;
import yblk.features.names.HideNames;
import yblk.features.names.HideNamesMode;

@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class HideNamesClient {
    private HideNamesClient() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onNameTag(RenderNameTagEvent event) {
        if (!(event.getEntity() instanceof Player target)) {
            return;
        }
        if (!HideNames.isActive()) {
            return;
        }

        HideNamesMode mode = HideNames.mode();
        if (mode == HideNamesMode.FULL || mode == HideNamesMode.MASKS) {
            if (HideNames.shouldFullyHide(target)) {
                event.setResult(Event.Result.DENY);
            }
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer viewer = mc.f_91074_;
        // No local player means no viewer to measure from, so vanilla's result stands.
        if (viewer == null) return;

        float partial = event.getPartialTick();
        // Distance runs eye to eye at the partial tick, matching the interpolated render
        // positions.
        double dist = viewer.m_20299_(partial).m_82554_(target.m_20299_(partial));

        if (mode == HideNamesMode.LOOK_CLOSE) {
            // The look angle is compared against a dot product, so it is the cosine of the cone's
            // half-angle; 0.9 allows about 26 degrees off the line of sight.
            if (!isLookingAt(viewer, target, partial, FeaturesConfig.hideNamesLookAngle)
                || dist > FeaturesConfig.hideNamesLookDistance) {
                event.setResult(Event.Result.DENY);
            }
            return;
        }

        // Fade out with distance
        float alpha = proximityAlpha(dist);
        // Alphas within 0.02 of either end are treated as fully hidden or fully shown, which
        // avoids a custom draw that would look the same.
        if (alpha <= 0.02F) {
            event.setResult(Event.Result.DENY);
            return;
        }
        if (alpha >= 0.98F) {
            return;
        }

        // The faded copy stands in for vanilla's tag, so it is drawn only where vanilla would show
        // one (not for an invisible player, nor where the team hides name tags).
        if (!((EntityRendererAccessor) event.getEntityRenderer()).features$shouldShowName(target)) {
            return;
        }
        event.setResult(Event.Result.DENY);
        renderFadedName(event, target, alpha);
    }

    /**
     * The alpha falls linearly from 1 at near to 0 at far; with near 8 and far 24, a distance of
     * 16 gives 0.5. If far is not above near, it becomes a hard cutoff at near.
     */
    private static float proximityAlpha(double dist) {
        float near = FeaturesConfig.hideNamesFadeNear;
        float far = FeaturesConfig.hideNamesFadeFar;
        if (far <= near) return dist <= near ? 1F : 0F;
        if (dist <= near) return 1F;
        if (dist >= far) return 0F;
        return 1F - (float)((dist - near) / (far - near));
    }

    private static boolean isLookingAt(Player viewer, Player target, float partial, float minDot) {
        Vec3 eye = viewer.m_20299_(partial);
        Vec3 look = viewer.m_20252_(partial);
        Vec3 to = target.m_20299_(partial).m_82546_(eye);
        double len = to.m_82553_();
        // Eyes that practically overlap count as looking, which also avoids dividing by zero.
        if (len < 0.0001) return true;
        // After normalising, the dot product with the look vector is the cosine of the angle to
        // the target.
        to = to.m_82490_(1.0 / len);
        return look.m_82526_(to) >= minDot;
    }

    private static void renderFadedName(RenderNameTagEvent event, Player target, float alpha) {
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        Component content = event.getContent();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();
        int light = event.getPackedLight();

        float opacity = Mth.m_14036_(alpha, 0F, 1F);
        // White text carries the fade alpha and the background a quarter of it; alpha 0.5 gives
        // text alpha 127 and background alpha 31.
        int a = Mth.m_14045_((int)(opacity * 255F), 0, 255);
        int color = (a << 24) | 0xFFFFFF;
        int bgA = Mth.m_14045_((int)(opacity * 0.25F * 255F), 0, 255);
        int bg = bgA << 24;

        poseStack.m_85836_();
        // Lifts the origin 0.5 above the head, turns it to face the camera, and scales by -0.025
        // so text is upright and sized in world units.
        poseStack.m_85837_(0.0D, target.m_20206_() + 0.5D, 0.0D);
        poseStack.m_252781_(mc.m_91290_().m_253208_());
        poseStack.m_85841_(-0.025F, -0.025F, 0.025F);

        // Half the text width to the left centres the name over the player.
        float x = -font.m_92852_(content) / 2F;
        font.m_272077_(
            content,
            x,
            0F,
            color,
            false,
            poseStack.m_85850_().m_252922_(),
            buffer,
            target.m_20163_() ? Font.DisplayMode.NORMAL : Font.DisplayMode.SEE_THROUGH,
            bg,
            light
        );
        // A see-through pass followed by a normal pass follows vanilla's two-pass name tag,
        // keeping the name visible through blocks and crisp when in plain view. As in vanilla, a
        // sneaking player's name is not drawn through blocks.
        font.m_272077_(
            content,
            x,
            0F,
            color,
            false,
            poseStack.m_85850_().m_252922_(),
            buffer,
            Font.DisplayMode.NORMAL,
            0,
            light
        );
        // This pop balances the push above so later rendering keeps its transform.
        poseStack.m_85849_();
    }
}
