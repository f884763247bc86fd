/*
 * Alters the vanilla in-game HUD in two ways. The vignette's border-distance lookup is redirected
 * so a config flag can suppress the red tint. The hotbar, experience bar, effects and selected
 * item name renderers are each wrapped by HudHideClient's apply call at the head and clear call at
 * return, the same pairing ForgeGuiMixin uses.
 */
package yblk.features.mixin;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.border.WorldBorder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yblk.features.client.HudHideClient;
import yblk.features.config.FeaturesConfig;

/**
 * Vanilla in-game HUD: optional removal of the red border vignette, and fade hooks around
 * HUD elements.
 */
@Mixin(Gui.class)
public abstract class GuiMixin {

    /** Reports the border as infinitely far away so the vanilla red tint is not drawn. */
    @Redirect(
        method = "renderVignette",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/border/WorldBorder;getDistanceToBorder(Lnet/minecraft/world/entity/Entity;)D"))
    private double features$hideBorderRedTint(WorldBorder border, Entity entity) {
        // The flag is read on each call, so toggling it takes effect on the next vignette render.
        if (FeaturesConfig.borderHideVanillaRedTint) {
            return Double.MAX_VALUE;
        }
        // With the flag off, the original call is made with the same border and entity, leaving
        // vanilla's result unchanged.
        return border.m_61925_(entity);
    }

    /**
     * Each pair below must stay matched: an apply without its clear would carry the effect into
     * whatever the HUD draws next.
     */
    @Inject(method = "renderHotbar", at = @At("HEAD"))
    private void features$hotbarFadeBegin(float partialTick, GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.applyDrawEffect(graphics);
    }

    @Inject(method = "renderHotbar", at = @At("RETURN"))
    private void features$hotbarFadeEnd(float partialTick, GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.clearDrawEffect(graphics);
    }

    @Inject(method = "renderExperienceBar", at = @At("HEAD"))
    private void features$xpFadeBegin(GuiGraphics graphics, int x, CallbackInfo ci) {
        HudHideClient.applyDrawEffect(graphics);
    }

    @Inject(method = "renderExperienceBar", at = @At("RETURN"))
    private void features$xpFadeEnd(GuiGraphics graphics, int x, CallbackInfo ci) {
        HudHideClient.clearDrawEffect(graphics);
    }

    @Inject(method = "renderEffects", at = @At("HEAD"))
    private void features$effectsFadeBegin(GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.applyDrawEffect(graphics);
    }

    @Inject(method = "renderEffects", at = @At("RETURN"))
    private void features$effectsFadeEnd(GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.clearDrawEffect(graphics);
    }

    /**
     * The full descriptor limits both injections to the variant of renderSelectedItemName that
     * takes only a GuiGraphics.
     */
    @Inject(method = "renderSelectedItemName(Lnet/minecraft/client/gui/GuiGraphics;)V", at = @At("HEAD"))
    private void features$itemNameFadeBegin(GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.applyDrawEffect(graphics);
    }

    @Inject(method = "renderSelectedItemName(Lnet/minecraft/client/gui/GuiGraphics;)V", at = @At("RETURN"))
    private void features$itemNameFadeEnd(GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.clearDrawEffect(graphics);
    }
}
