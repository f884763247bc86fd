// Stand-in for Minecraft 1.20.1's RecipeManager (recipes by id; SRG names as the mod calls them); not the real class.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecipeManager {
    private Map<net.minecraft.resources.ResourceLocation, Recipe<?>> byId = new LinkedHashMap<>();

    public Collection<Recipe<?>> m_44051_() { // getRecipes
        return Collections.unmodifiableCollection(new ArrayList<>(byId.values()));
    }

    public void m_44024_(Iterable<Recipe<?>> recipes) { // replaceRecipes
        Map<net.minecraft.resources.ResourceLocation, Recipe<?>> next = new LinkedHashMap<>();
        for (Recipe<?> recipe : recipes) {
            if (next.put(recipe.m_6423_(), recipe) != null) {
                throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
            }
        }
        this.byId = next;
    }
}
