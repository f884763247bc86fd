// Stand-in for Minecraft 1.20.1's LevelRenderer; not the real class. The world is not drawn, so it
// only exists as the target named by LevelRendererMixin (not woven; CustomBarrierTexture is reached directly).
package net.minecraft.client.renderer;

public class LevelRenderer {
}
