// Stand-in for Minecraft 1.20.1's ClientboundUpdateRecipesPacket (the full recipe list sent to clients); not the real class.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.crafting.Recipe;

public class ClientboundUpdateRecipesPacket implements Packet<ClientGamePacketListener> {
    private final List<Recipe<?>> recipes;

    public ClientboundUpdateRecipesPacket(Collection<Recipe<?>> recipes) {
        this.recipes = new ArrayList<>(recipes);
    }

    public List<Recipe<?>> m_133644_() { // getRecipes
        return recipes;
    }
}
