// Stand-in for Cloth Config's ClothConfigScreen; not the real class. Shows the categories and their
// text entries, and returns to its parent screen when closed.
package me.shedaniel.clothconfig2.gui;

import java.util.Collections;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.TextListEntry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private static final int WHITE = 0xFFFFFF;
    private static final int LINE_HEIGHT = 12;

    private final Screen parent;
    private final List<ConfigCategory> categories;

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories) {
        super(title);
        this.parent = parent;
        this.categories = List.copyOf(categories);
    }

    public Screen getParent() {
        return parent;
    }

    public List<ConfigCategory> getCategories() {
        return Collections.unmodifiableList(categories);
    }

    /** The title on top, then each category name followed by its entries' text. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int y = 8;
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, y, WHITE);
        for (ConfigCategory category : categories) {
            y += LINE_HEIGHT * 2;
            graphics.m_280653_(f_96547_, category.getName(), f_96543_ / 2, y, WHITE);
            for (TextListEntry entry : category.getEntries()) {
                y += LINE_HEIGHT;
                graphics.m_280614_(f_96547_, entry.getText(), 20, y, WHITE, false);
            }
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() { // onClose: back to the parent screen
        f_96541_.m_91152_(parent);
    }
}
