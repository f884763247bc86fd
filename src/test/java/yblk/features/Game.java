package yblk.features;

import java.nio.file.Path;
import java.util.List;
import java.util.OptionalLong;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.registries.ForgeRegistries;

/** Test helper: loads the mod through the launcher and makes the players a run needs. */
public final class Game {
    private Game() {}

    public static Launcher client(Path gameDir, String... otherMods) throws Exception {
        return Launcher.load(Dist.CLIENT, gameDir, List.of(otherMods));
    }

    public static Launcher server(Path gameDir, String... otherMods) throws Exception {
        return Launcher.load(Dist.DEDICATED_SERVER, gameDir, List.of(otherMods));
    }

    /** A survival player who joined the server, standing in the given level. */
    public static ServerPlayer join(MinecraftServer server, Level level, String name) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        server.m_6846_().m_11314_().add(player);
        return player;
    }

    /** The item registered under the id, registered first if no run has yet. */
    public static Item item(String id) {
        ResourceLocation key = new ResourceLocation(id);
        Item existing = ForgeRegistries.ITEMS.getValue(key);
        if (existing != null) {
            return existing;
        }
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(key, item);
        return item;
    }

    /** The client's own player in a new overworld client level, connected as the given server player. */
    public static LocalPlayer localPlayer(ServerPlayer connectedAs) {
        ClientLevel level = new ClientLevel(new DimensionType(OptionalLong.empty(), true, 0.0F));
        // With no server player, the local player gets a fixed default name and no server link.
        LocalPlayer player = new LocalPlayer(level, connectedAs == null ? "Steve" : connectedAs.m_5446_().getString());
        player.serverPlayer = connectedAs;
        // Each call replaces the level and player set by an earlier call, so the latest player is
        // the one in use.
        Minecraft.m_91087_().f_91073_ = level;
        Minecraft.m_91087_().f_91074_ = player;
        return player;
    }
}
