// Stand-in for Forge 1.20.1's ForgeGui; not the real class. The HUD is not drawn, so it only
// exists as the target named by ForgeGuiMixin (not woven; HudHideClient.applyDrawEffect is reached directly).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.Gui;

/**
 * Empty here, unlike Forge's class, which draws the HUD overlays.
 */
public class ForgeGui extends Gui {
}
