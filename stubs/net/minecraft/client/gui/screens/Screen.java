// Stand-in for Minecraft 1.20.1's Screen, with Forge's init events (SRG names as the mod calls
// them); not the real class.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * A screen: a title, a size, and the widgets its init adds. Mouse and key input goes to the
 * children the way the game routes it: a click to the first child that takes it (which then
 * gets the focus), a release or scroll to the first child under the mouse, a drag, key or
 * typed character to the focused child.
 */
public abstract class Screen implements GuiEventListener {
    private static final int KEY_ESCAPE = 256;

    protected final Component f_96539_; // title
    protected Minecraft f_96541_; // minecraft
    public int f_96543_; // width
    public int f_96544_; // height
    protected Font f_96547_; // font
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<AbstractWidget> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean isDragging;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /**
     * init(Minecraft, int, int): takes the client, its font and the size, drops the old widgets
     * and builds the screen again. Forge's ScreenEvent.Init.Pre is posted first (cancelling it
     * skips the screen's own init) and ScreenEvent.Init.Post after.
     */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7522_(null);
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(this, this::addEventWidget))) {
            m_7856_();
        }
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::addEventWidget));
    }

    protected void m_7856_() { // init
    }

    public <T extends AbstractWidget> T m_142416_(T widget) { // addRenderableWidget
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** Forge's addEventWidget: how a ScreenEvent.Init listener adds a widget. */
    private void addEventWidget(GuiEventListener listener) {
        if (listener instanceof AbstractWidget widget) {
            renderables.add(widget);
        }
        children.add(listener);
    }

    protected void m_169413_() { // clearWidgets
        renderables.clear();
        children.clear();
    }

    public List<? extends GuiEventListener> m_6702_() { // children
        return children;
    }

    // render: the widgets, in the order they were added.
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : renderables) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void m_280273_(GuiGraphics graphics) { // renderBackground (drawing only)
    }

    public void m_86600_() { // tick
    }

    public void m_7861_() { // removed
    }

    public boolean m_7043_() { // isPauseScreen
        return true;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void m_7379_() { // onClose
        f_96541_.m_91152_(null);
    }

    /** setFocused: the old focused child loses focus and the new one gains it. */
    public void m_7522_(GuiEventListener listener) {
        if (focused == listener) {
            return;
        }
        if (focused != null) {
            focused.m_93692_(false);
        }
        if (listener != null) {
            listener.m_93692_(true);
        }
        focused = listener;
    }

    @Override
    public void m_93692_(boolean focused) { // setFocused
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        for (GuiEventListener child : children) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) {
                    isDragging = true;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) { // mouseReleased
        isDragging = false;
        GuiEventListener child = childAt(mouseX, mouseY);
        return child != null && child.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { // mouseDragged
        return focused != null && isDragging && button == 0
            && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) { // mouseScrolled
        GuiEventListener child = childAt(mouseX, mouseY);
        return child != null && child.m_6050_(mouseX, mouseY, delta);
    }

    // keyPressed: Escape closes the screen when it allows that; other keys go to the focused child.
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Tab and the arrow keys move the focus between children in the game's Screen, but here
        // they reach only the focused child.
        if (keyCode == KEY_ESCAPE && shouldCloseOnEsc()) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) { // charTyped
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }

    private GuiEventListener childAt(double mouseX, double mouseY) {
        for (GuiEventListener child : children) {
            if (child.m_5953_(mouseX, mouseY)) {
                return child;
            }
        }
        return null;
    }

    // hasControlDown: either Control key is down, as GLFW reports it for the client's window.
    public static boolean m_96637_() {
        // This always checks Control, while the game's version checks the Command (super) keys on
        // macOS instead.
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
            || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
    }
}
