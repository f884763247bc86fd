// Stand-in for Minecraft 1.20.1's Gui (the in-game HUD); not the real class. The mod only names
// it as the target of GuiMixin, which is not run; the HUD is drawn by Forge's overlays.
package net.minecraft.client.gui;

public class Gui {
}
