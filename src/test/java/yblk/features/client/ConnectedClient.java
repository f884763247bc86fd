package yblk.features.client;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import yblk.features.Game;

/** Test helper: the mod loaded as a client whose player joined a server, driving screens as the player does. */
final class ConnectedClient {
    /**
     * GLFW key codes for Backspace and End.
     */
    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_END = 269;

    final Minecraft mc;
    final ServerPlayer serverPlayer;
    final LocalPlayer player;

    ConnectedClient(Path gameDir, int permissionLevel) throws Exception {
        Game.client(gameDir);
        mc = Minecraft.m_91087_();
        serverPlayer = Game.join(new MinecraftServer(), new Level(false), "Alex");
        // Rights are set on both the server and the client player. The screen reads the client's,
        // and packets arrive at the server's.
        serverPlayer.permissionLevel = permissionLevel;
        player = Game.localPlayer(serverPlayer);
        player.permissionLevel = permissionLevel;
    }

    /** Opens a feature's settings screen with its card's settings button, which checks the player's rights. */
    Screen open(String featureId) {
        return FeaturesMenuTest.openSettings(featureId);
    }

    /** The player loses operator rights while the screen is open; a window resize builds it again. */
    void loseRights() {
        serverPlayer.permissionLevel = 0;
        player.permissionLevel = 0;
        // Re-running init at the current size rebuilds the widgets, which then reflect the lost
        // rights.
        mc.f_91080_.init(mc, mc.f_91080_.f_96543_, mc.f_91080_.f_96544_);
    }

    /** One frame of the open screen; returns what it drew. */
    List<String> render() {
        GuiGraphics graphics = new GuiGraphics(mc, mc.m_91269_().m_110104_());
        // The mouse is at (-1, -1), off screen, so no widget is drawn hovered.
        mc.f_91080_.m_88315_(graphics, -1, -1, 0.0F);
        return graphics.drawnTexts;
    }

    /** A frame, then a left click (press and release) at the given point. */
    void click(double x, double y) {
        // Each click follows a frame, so the screen is in the state the player would see before
        // clicking.
        render();
        Screen screen = mc.f_91080_;
        // Press then release with button 0, the left button.
        screen.m_6375_(x, y, 0);
        screen.m_6348_(x, y, 0);
    }

    void scroll(double x, double y, double delta) {
        render();
        mc.f_91080_.m_6050_(x, y, delta);
    }

    void type(String text) {
        for (char c : text.toCharArray()) {
            mc.f_91080_.m_5534_(c, 0);
        }
    }

    void key(int keyCode) {
        mc.f_91080_.m_7933_(keyCode, 0, 0);
    }

    /** Clicks a text field, empties it and types the text, key by key. */
    void retype(double x, double y, String text) {
        click(x, y);
        // End first, so the backspaces delete the whole text from its end.
        key(KEY_END);
        // Sixty backspaces clear at most sixty characters. Longer text would leave a remainder in
        // front of the typed text.
        for (int i = 0; i < 60; i++) {
            key(KEY_BACKSPACE);
        }
        type(text);
    }

    <T> List<T> received(Class<T> type) {
        // Keeps only the packets of the given type, in the order they arrived.
        return serverPlayer.receivedPackets.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
