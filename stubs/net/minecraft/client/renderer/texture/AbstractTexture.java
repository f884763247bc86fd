// Stand-in for Minecraft 1.20.1's AbstractTexture; not the real class.
package net.minecraft.client.renderer.texture;

/** A texture the texture manager can hold; no GL texture id exists here. */
public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
