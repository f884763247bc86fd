// Stand-in for Minecraft 1.20.1's Minecraft (the client; SRG names as the mod calls them); not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * The client: one shared instance (the last one made, or one made on first use) holding the
 * player, level, open screen, options, font, window and the render and resource managers.
 * There is no game loop: a run sets the player, level and frame time itself.
 */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_; // player
    public ClientLevel f_91073_; // level
    public Screen f_91080_; // screen
    public final Options f_91066_ = new Options(); // options
    public final Font f_91062_ = new Font(); // font
    public final GameRenderer f_91063_ = new GameRenderer(); // gameRenderer
    /** 854x480, the game's starting size, at the automatic GUI scale for it (2). */
    public Window window = new Window(1L, 854, 480, 2.0D);
    public final TextureManager textureManager = new TextureManager();
    public final ResourceManager resourceManager = new ResourceManager();
    public final RenderBuffers renderBuffers = new RenderBuffers();
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final RenderTarget mainRenderTarget = new RenderTarget();
    /** Ticks that passed between the last two frames. */
    public float deltaFrameTime;

    public Minecraft() {
        synchronized (Minecraft.class) {
            instance = this;
        }
    }

    public static Minecraft m_91087_() { // getInstance
        synchronized (Minecraft.class) {
            if (instance == null) {
                new Minecraft();
            }
            return instance;
        }
    }

    /**
     * setScreen: the old screen is told it was removed, then the new one is initialised at the
     * window's scaled size. null closes the screen.
     */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) {
            f_91080_.m_7861_();
        }
        // A null screen only clears the screen here; the game opens the title screen instead when
        // there is no level.
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** Runs the task on the client thread; there is no separate game loop here, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }

    public Window m_91268_() { // getWindow
        return window;
    }

    public TextureManager m_91097_() { // getTextureManager
        return textureManager;
    }

    public ResourceManager m_91098_() { // getResourceManager
        return resourceManager;
    }

    public RenderBuffers m_91269_() { // renderBuffers
        return renderBuffers;
    }

    public EntityRenderDispatcher m_91290_() { // getEntityRenderDispatcher
        return entityRenderDispatcher;
    }

    public RenderTarget m_91385_() { // getMainRenderTarget
        return mainRenderTarget;
    }

    public float m_91297_() { // getDeltaFrameTime
        return deltaFrameTime;
    }
}
