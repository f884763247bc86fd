// Stand-in for Cloth Config's ConfigCategory; not the real class. A named list of entries.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.shedaniel.clothconfig2.gui.entries.TextListEntry;
import net.minecraft.network.chat.Component;

public class ConfigCategory {
    private final Component name;
    private final List<TextListEntry> entries = new ArrayList<>();

    ConfigCategory(Component name) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }

    /**
     * Only text entries can be added here, where Cloth Config's category takes any list entry.
     */
    public ConfigCategory addEntry(TextListEntry entry) {
        entries.add(entry);
        return this;
    }

    public List<TextListEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
