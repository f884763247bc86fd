/*
 * Draws a large, pulsing warning text near the top centre of the HUD after the GUI has rendered.
 * It runs only when the configured warning style is CENTER and warnings are enabled. The stage
 * returned by BorderDanger picks both the text and one of two configured colour pairs. The colour
 * swings between the two colours of that pair over time.
 */
package yblk.features.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yblk.features.border.BorderDanger;
import yblk.features.border.BorderWarningStyle;
import yblk.features.border.BorderWarningTexts;
import yblk.features.config.FeaturesConfig;

@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class BorderWarningOverlay {
    private BorderWarningOverlay() {}

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (FeaturesConfig.borderWarningStyle != BorderWarningStyle.CENTER
                || !FeaturesConfig.borderShowWarning) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Nothing is drawn without a local player or when the options flag f_92062_ is set.
        if (player == null || mc.f_91066_.f_92062_) {
            return;
        }
        BorderDanger.WarningStage stage = BorderDanger.warningStage(player);
        if (stage == BorderDanger.WarningStage.NONE) {
            return;
        }

        int colorA;
        int colorB;
        if (stage == BorderDanger.WarningStage.DANGER) {
            colorA = FeaturesConfig.borderWarnColorDangerA;
            colorB = FeaturesConfig.borderWarnColorDangerB;
        } else {
            colorA = FeaturesConfig.borderWarnColorApproachA;
            colorB = FeaturesConfig.borderWarnColorApproachB;
        }

        // Pulse between A and B.
        float phase = (Mth.m_14031_(player.f_19797_ * 0.25f) + 1f) * 0.5f;
        // The sine of tickCount*0.25 is mapped from -1..1 onto 0..1, giving one full A-to-B-to-A
        // pulse about every 25 ticks; alpha is forced opaque because lerpRgb drops it.
        int color = lerpRgb(colorA, colorB, phase) | 0xFF000000;

        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.f_91062_;
        Component text = BorderWarningTexts.forStage(stage);
        float scale = 2.4f;
        int screenW = event.getWindow().m_85445_();
        // Baseline at 14% of the scaled screen height, e.g. 240 gives round(33.6) = 34.
        int y = Math.round(event.getWindow().m_85446_() * 0.14f);

        // After translating to the top centre and scaling by 2.4, coordinates are in unscaled font
        // units, so centring only needs an offset of half the text width.
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(screenW / 2.0, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        int w = font.m_92852_(text);
        // Shadow first, shifted one unit right and down in semi-transparent black, then the
        // coloured text drawn over it.
        g.m_280614_(font, text, -w / 2 + 1, 1, 0x88000000, false);
        g.m_280614_(font, text, -w / 2, 0, color, false);
        g.m_280168_().m_85849_();
    }

    /**
     * Interpolates each RGB channel separately, truncating to int, and returns no alpha, e.g.
     * 0xFF0000 to 0x000000 at t=0.5 gives red 127, i.e. 0x7F0000.
     */
    private static int lerpRgb(int a, int b, float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = (int) Mth.m_14179_(t, ar, br);
        int gr = (int) Mth.m_14179_(t, ag, bg);
        int bl = (int) Mth.m_14179_(t, ab, bb);
        return (r << 16) | (gr << 8) | bl;
    }
}
