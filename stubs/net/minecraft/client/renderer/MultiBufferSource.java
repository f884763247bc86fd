// Stand-in for Minecraft 1.20.1's MultiBufferSource (SRG names as the mod calls them); not the real class.
package net.minecraft.client.renderer;

/** Where draw calls would put their vertices; nothing is drawn. */
public interface MultiBufferSource {

    class BufferSource implements MultiBufferSource {
        public void m_109911_() { // endBatch: flushes what was drawn, here nothing
        }
    }
}
