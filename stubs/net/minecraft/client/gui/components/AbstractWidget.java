// Stand-in for Minecraft 1.20.1's AbstractWidget (SRG names as the mod calls them); not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** A rectangle on a screen with a message that can be shown, hovered, focused and clicked. */
public abstract class AbstractWidget implements GuiEventListener {
    protected int f_93618_; // width
    protected int f_93619_; // height
    private int x;
    private int y;
    private Component message;
    protected boolean isHovered;
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    // render: notes whether the mouse is over the widget, then draws it when visible.
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) {
            return;
        }
        isHovered = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick); // renderWidget

    protected abstract void m_168797_(NarrationElementOutput output); // updateWidgetNarration

    /**
     * The title is the bare message, where the game wraps it in its button narration; usage is
     * added only while focused or hovered, where the game adds it whenever the widget is active.
     */
    protected void m_168802_(NarrationElementOutput output) { // defaultButtonNarrationText
        output.add(NarratedElementType.TITLE, message);
        if (f_93623_ && (focused || isHovered)) {
            output.add(NarratedElementType.USAGE, Component.m_237115_(
                focused ? "narration.button.usage.focused" : "narration.button.usage.hovered"));
        }
    }

    public void m_5716_(double mouseX, double mouseY) { // onClick
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        // No click sound plays here, unlike the game, which plays one before onClick.
        if (f_93623_ && f_93624_ && button == 0 && m_93680_(mouseX, mouseY)) {
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) { // mouseReleased
        // Left-button releases and drags report handled without calling anything, where the game
        // passes them on to onRelease and onDrag.
        return button == 0;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { // mouseDragged
        return button == 0;
    }

    protected boolean m_93680_(double mouseX, double mouseY) { // clicked
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) { // isMouseOver
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    public boolean m_198029_() { // isHoveredOrFocused
        return isHovered || focused;
    }

    @Override
    public void m_93692_(boolean focused) { // setFocused
        this.focused = focused;
    }

    public boolean m_93696_() { // isFocused
        return focused;
    }

    public int m_252754_() { // getX
        return x;
    }

    public int m_252907_() { // getY
        return y;
    }

    public void m_252865_(int x) { // setX
        this.x = x;
    }

    public void m_253211_(int y) { // setY
        this.y = y;
    }

    public int m_5711_() { // getWidth
        return f_93618_;
    }

    public int m_93694_() { // getHeight
        return f_93619_;
    }

    public void m_93674_(int width) { // setWidth
        this.f_93618_ = width;
    }

    public Component m_6035_() { // getMessage
        return message;
    }
}
