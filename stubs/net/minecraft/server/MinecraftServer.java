// Stand-in for Minecraft 1.20.1's MinecraftServer (SRG names as the mod calls them); not the real class.
package net.minecraft.server;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    // The server that is running, as Forge's ServerLifecycleHooks knows it.
    public static MinecraftServer running;

    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private final RegistryAccess registryAccess = new RegistryAccess() {};

    public MinecraftServer() {
        running = this;
    }

    public PlayerList m_6846_() { // getPlayerList
        return playerList;
    }

    public RecipeManager m_129894_() { // getRecipeManager
        return recipeManager;
    }

    public RegistryAccess m_206579_() { // registryAccess
        return registryAccess;
    }

    public void m_213846_(Component message) { // sendSystemMessage: the server console
        LOGGER.info(message.getString());
    }
}
