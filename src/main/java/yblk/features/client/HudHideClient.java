/*
 * Hides chosen HUD elements on the client and briefly reveals them when the value they show
 * changes. At the end of each client tick, onClientTick counts down each element's reveal timer.
 * It also compares player values with the last tick's values and restarts the timer of any element
 * whose value changed. Before a vanilla overlay draws, onOverlayPre maps it to an element and
 * turns its timer into a 0..1 progress. It cancels the overlay when the element is fully hidden;
 * otherwise it pushes a vertical translation and, in FADE style, a transparent color.
 * onOverlayPost pops the translation recorded in posePushed and restores opaque color.
 * activeElement and activeProgress carry this state from Pre to the draw helpers.
 */
package yblk.features.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yblk.features.config.FeaturesConfig;
import yblk.features.hud.HudElement;
import yblk.features.hud.HudHide;
import yblk.features.hud.HudHideStyle;

@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class HudHideClient {
    /**
     * A bump sets the counter to REVEAL_TICKS + FADE_TICKS = 54. The element stays fully shown
     * while the counter is above 24 and fades over the last 24 ticks.
     */
    private static final int REVEAL_TICKS = 30;
    private static final int FADE_TICKS = 24;
    /**
     * Slide offsets in GUI pixels, scaled by 1 - progress. Bottom elements move down; EFFECTS uses
     * a negative value and so moves up.
     */
    private static final float SLIDE_BOTTOM_PX = 56.0F;
    private static final float SLIDE_EFFECTS_PX = -64.0F;
    /**
     * Per-element countdown in client ticks. A missing key reads as 0, which means not revealed.
     */
    private static final Map<HudElement, Integer> revealTicksLeft = new EnumMap<>(HudElement.class);
    /**
     * Marks the elements that had a pose pushed in onOverlayPre, so onOverlayPost pops exactly
     * those and pushes and pops stay balanced.
     */
    private static final Map<HudElement, Boolean> posePushed = new EnumMap<>(HudElement.class);
    /**
     * The element whose overlay is drawing between Pre and Post. applyDrawEffect reads it, and
     * null means no effect.
     */
    private static HudElement activeElement;
    private static float activeProgress = 1.0F;
    /**
     * Last-tick baselines. -1, or 0 for lastEffectsHash, means there is no baseline yet, so the
     * first tick after a reset records values without bumping anything.
     */
    private static int lastSlot = -1;
    private static int lastSelectedHash;
    private static float lastHealth = -1.0F;
    private static float lastAbsorption = -1.0F;
    private static int lastFood = -1;
    private static int lastArmor = -1;
    private static int lastXpTotal = -1;
    private static int lastEffectsHash;

    private HudHideClient() {}

    /**
     * Returns 1 for elements that are not hidden. Returns 0 for hidden elements without
     * show-on-change or with an expired timer. Otherwise it maps the timer onto 0..1.
     */
    public static float revealProgress(HudElement element) {
        if (!HudHide.isHidden(element)) {
            return 1.0F;
        }
        if (!HudHide.showOnChange(element)) {
            return 0.0F;
        }
        int left = revealTicksLeft.getOrDefault(element, 0);
        if (left <= 0) {
            return 0.0F;
        }
        // Counters 25 to 54 are the hold phase and show the element fully.
        if (left > FADE_TICKS) {
            return 1.0F;
        }
        // smoothstep over the final fade ticks
        float t = left / (float)FADE_TICKS;
        // Example: left 12 gives t = 0.5 and 0.25 * 2 = 0.5; left 6 gives t = 0.25 and 0.0625 *
        // 2.5 = 0.156, easing to 0 as the counter runs out.
        return t * t * (3.0F - 2.0F * t);
    }

    public static float revealAlpha(HudElement element) {
        return revealProgress(element);
    }

    /**
     * Applies alpha equal to activeProgress only in FADE style and only below 0.999. Outside a
     * Pre/Post pair, activeElement is null and nothing changes.
     */
    public static void applyDrawEffect(GuiGraphics graphics) {
        if (activeElement == null) {
            return;
        }
        float p = Mth.m_14036_(activeProgress, 0.0F, 1.0F);
        if (FeaturesConfig.hudHideStyle == HudHideStyle.FADE && p < 0.999F) {
            // Blending is enabled so the alpha value takes effect on the overlay's pixels.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            graphics.m_280246_(1.0F, 1.0F, 1.0F, p);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, p);
        }
    }

    /**
     * Restores opaque white on both the GuiGraphics color and the RenderSystem shader color.
     * onOverlayPost calls it for every mapped element, whatever the style.
     */
    public static void clearDrawEffect(GuiGraphics graphics) {
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Forwards to applyDrawEffect, just as clearDrawAlpha forwards to clearDrawEffect.
     */
    public static void applyDrawAlpha(GuiGraphics graphics) {
        applyDrawEffect(graphics);
    }

    public static void clearDrawAlpha(GuiGraphics graphics) {
        clearDrawEffect(graphics);
    }

    /**
     * A bump while the element is already revealed resets the timer to the full 54 rather than
     * adding to it.
     */
    private static void bump(HudElement element) {
        if (HudHide.isHidden(element) && HudHide.showOnChange(element)) {
            // fully visible for REVEAL_TICKS, then fades out over FADE_TICKS
            revealTicksLeft.put(element, REVEAL_TICKS + FADE_TICKS);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acting only in the END phase makes each counter drop by exactly one per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no player, or with the feature inactive, timers and baselines are reset. Old values
        // then cause no bump when tracking resumes.
        if (player == null || !HudHide.isActive()) {
            revealTicksLeft.clear();
            lastSlot = -1;
            lastHealth = -1.0F;
            lastFood = -1;
            lastArmor = -1;
            lastXpTotal = -1;
            lastEffectsHash = 0;
            return;
        }

        // Counters drop before the change checks, so an element bumped this tick starts rendering
        // at the full 54.
        for (HudElement element : HudElement.values()) {
            int left = revealTicksLeft.getOrDefault(element, 0);
            if (left > 0) {
                revealTicksLeft.put(element, left - 1);
            }
        }

        Inventory inv = player.m_150109_();
        int slot = inv.f_35977_;
        // Combines the identity hash of m_36056_().m_41720_() with m_41613_(). A change in either
        // reveals the hotbar even when the slot index stays the same.
        int selectedHash = System.identityHashCode(inv.m_36056_().m_41720_()) * 31 + inv.m_36056_().m_41613_();
        if (lastSlot >= 0 && (slot != lastSlot || selectedHash != lastSelectedHash)) {
            bump(HudElement.HOTBAR);
        }
        lastSlot = slot;
        lastSelectedHash = selectedHash;

        float health = player.m_21223_();
        float absorption = player.m_6103_();
        // Health and absorption use a 0.01 tolerance. lastAbsorption has no sentinel of its own
        // and relies on the lastHealth check.
        if (lastHealth >= 0.0F && (Math.abs(health - lastHealth) > 0.01F || Math.abs(absorption - lastAbsorption) > 0.01F)) {
            bump(HudElement.HEARTS);
        }
        lastHealth = health;
        lastAbsorption = absorption;

        int food = player.m_36324_().m_38702_();
        if (lastFood >= 0 && food != lastFood) {
            bump(HudElement.HUNGER);
        }
        lastFood = food;

        int armor = player.m_21230_();
        if (lastArmor >= 0 && armor != lastArmor) {
            bump(HudElement.ARMOR);
        }
        lastArmor = armor;

        // Packs f_36078_ and f_36080_ into one int: 5 and 0.42 give 5 * 1000 + 42 = 5042, so a
        // change in either, down to hundredths of f_36080_, changes the total.
        int xpTotal = player.f_36078_ * 1000 + Math.round(player.f_36080_ * 100.0F);
        if (lastXpTotal >= 0 && xpTotal != lastXpTotal) {
            bump(HudElement.EXPERIENCE);
        }
        lastXpTotal = xpTotal;

        // hashEffects returns 1 for an empty list, so an empty baseline is still distinguishable
        // from the 0 sentinel.
        int effectsHash = hashEffects(player.m_21220_());
        if (lastEffectsHash != 0 && effectsHash != lastEffectsHash) {
            bump(HudElement.EFFECTS);
        }
        lastEffectsHash = effectsHash;
    }

    /**
     * Order-sensitive 31-based hash over each effect's m_19544_() hash and its m_19564_() value,
     * seeded with 1.
     */
    private static int hashEffects(Collection<MobEffectInstance> effects) {
        int h = 1;
        for (MobEffectInstance effect : effects) {
            h = 31 * h + effect.m_19544_().hashCode();
            h = 31 * h + effect.m_19564_();
        }
        return h;
    }

    /**
     * HIGH priority puts the cancel and the translation in place before default-priority listeners
     * of the same Pre event.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onOverlayPre(RenderGuiOverlayEvent.Pre event) {
        // With the feature off, the draw state is cleared and every overlay renders normally.
        if (!HudHide.isActive()) {
            activeElement = null;
            activeProgress = 1.0F;
            return;
        }

        HudElement element = mapOverlay(event);
        if (element == null) {
            return;
        }

        float progress = revealProgress(element);
        activeElement = element;
        activeProgress = progress;

        // Near-zero progress cancels the overlay instead of drawing it invisible or shifted.
        // activeElement is cleared because nothing will draw.
        if (progress <= 0.001F) {
            event.setCanceled(true);
            activeElement = null;
            return;
        }

        // Status bars get the bottom shift, and SLIDE adds to it. For example, progress 0.5 on
        // HEARTS adds 56 * 0.5 = 28 pixels down.
        float y = needsBottomShift(element) ? bottomShift() : 0.0F;
        if (FeaturesConfig.hudHideStyle == HudHideStyle.SLIDE && progress < 0.999F) {
            y += slidePixels(element) * (1.0F - progress);
        }
        // Only a non-trivial offset pushes the pose. Otherwise the entry is removed, so a stale
        // true cannot trigger a pop with no matching push.
        if (Math.abs(y) > 0.01F) {
            event.getGuiGraphics().m_280168_().m_85836_();
            event.getGuiGraphics().m_280168_().m_252880_(0.0F, y, 0.0F);
            posePushed.put(element, true);
        } else {
            posePushed.remove(element);
        }

        if (FeaturesConfig.hudHideStyle == HudHideStyle.FADE) {
            applyDrawEffect(event.getGuiGraphics());
        }
    }

    /**
     * Runs after default-priority Post listeners, then pops any pose pushed in Pre.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onOverlayPost(RenderGuiOverlayEvent.Post event) {
        HudElement element = mapOverlay(event);
        if (element == null) {
            return;
        }
        if (Boolean.TRUE.equals(posePushed.remove(element))) {
            event.getGuiGraphics().m_280168_().m_85849_();
        }
        clearDrawEffect(event.getGuiGraphics());
        // Clears shared state only if it still belongs to this element, so a Post for another
        // overlay leaves it alone.
        if (activeElement == element) {
            activeElement = null;
            activeProgress = 1.0F;
        }
    }

    private static float slidePixels(HudElement element) {
        return element == HudElement.EFFECTS ? SLIDE_EFFECTS_PX : SLIDE_BOTTOM_PX;
    }

    private static boolean needsBottomShift(HudElement element) {
        return element == HudElement.HEARTS || element == HudElement.HUNGER || element == HudElement.ARMOR;
    }

    // moves the status bars down into the space left by a hidden hotbar or experience bar
    private static int bottomShift() {
        // The hotbar counts as gone at progress 0.05 or less, giving a 22-pixel shift. The 7-pixel
        // experience shift applies only when the hotbar shift did not, so the two never add up.
        int shift = 0;
        if (HudHide.isHidden(HudElement.HOTBAR) && revealProgress(HudElement.HOTBAR) <= 0.05F) {
            shift += 22;
        }
        if (HudHide.isHidden(HudElement.EXPERIENCE) && revealProgress(HudElement.EXPERIENCE) <= 0.05F && shift == 0) {
            shift += 7;
        }
        return shift;
    }

    /**
     * Matches by identity against vanilla overlay types. FOOD_LEVEL and AIR_LEVEL both follow
     * HUNGER, and HOTBAR and ITEM_NAME both follow HOTBAR. Any other overlay returns null and is
     * left alone.
     */
    private static HudElement mapOverlay(RenderGuiOverlayEvent event) {
        NamedGuiOverlay overlay = event.getOverlay();
        if (overlay == VanillaGuiOverlay.PLAYER_HEALTH.type()) {
            return HudElement.HEARTS;
        }
        if (overlay == VanillaGuiOverlay.FOOD_LEVEL.type() || overlay == VanillaGuiOverlay.AIR_LEVEL.type()) {
            return HudElement.HUNGER;
        }
        if (overlay == VanillaGuiOverlay.ARMOR_LEVEL.type()) {
            return HudElement.ARMOR;
        }
        if (overlay == VanillaGuiOverlay.HOTBAR.type() || overlay == VanillaGuiOverlay.ITEM_NAME.type()) {
            return HudElement.HOTBAR;
        }
        if (overlay == VanillaGuiOverlay.EXPERIENCE_BAR.type()) {
            return HudElement.EXPERIENCE;
        }
        if (overlay == VanillaGuiOverlay.POTION_ICONS.type()) {
            return HudElement.EFFECTS;
        }
        if (overlay == VanillaGuiOverlay.CROSSHAIR.type()) {
            return HudElement.CROSSHAIR;
        }
        return null;
    }
}
