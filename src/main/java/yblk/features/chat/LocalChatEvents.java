/*
 * Sends player chat itself in place of the server's normal delivery, and pushes the current
 * local-chat config to each player when they log in. onServerChat cancels the event and picks
 * global or local from a leading "!". formatMessage builds one styled line, and broadcastAll or
 * broadcastLocal sends it to the chosen players plus the server console. For local delivery,
 * canHearLocal filters receivers by bypass rights, level and squared distance to the sender.
 */
package yblk.features.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yblk.features.config.FeaturesConfig;
import yblk.features.network.LocalChatConfigPacket;
import yblk.features.network.ModNetwork;

public class LocalChatEvents {

    /**
     * Отменяет обычную рассылку и сам отправляет сообщение — всем или только
     * игрокам поблизости.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onServerChat(ServerChatEvent event) {
        // When the feature is off the event is left uncancelled, so the server's normal chat
        // delivery runs unchanged.
        if (!LocalChat.isActive()) return;

        ServerPlayer sender = event.getPlayer();
        String raw = event.getRawText();
        // Null or blank text also returns before cancelling, so such messages fall through to
        // default handling.
        if (raw == null) return;
        String trimmed = raw.trim();
        if (trimmed.isEmpty()) return;

        /*
         * `!` в начале — явный пробег по всему серверу. Без `!` — работает
         * LocalChat с радиусом {@link FeaturesConfig#localChatRange}.
         */
        boolean global = trimmed.startsWith("!");
        // Example: "!  hi" gives global with body "hi", and "hello" stays local with body "hello".
        String body = global ? trimmed.substring(1).stripLeading() : trimmed;
        // A lone "!" leaves an empty body: the event is cancelled and nothing is sent, so the
        // message is silently dropped.
        if (body.isEmpty()) {
            event.setCanceled(true);
            return;
        }

        // Cancelling before the manual send keeps the default broadcast from delivering a second
        // copy.
        event.setCanceled(true);

        Component message = formatMessage(sender, body, global);

        if (global) {
            broadcastAll(sender, message);
        } else {
            broadcastLocal(sender, message);
        }
    }

    /**
     * Builds prefix, space, a copy of the sender's display name, ": " and the body; global uses
     * gold prefix and white text, local uses dark aqua prefix and gray text.
     */
    private static Component formatMessage(ServerPlayer sender, String body, boolean global) {
        MutableComponent prefix = Component.m_237115_(
                        global ? "chat.features.global" : "chat.features.local")
                .m_130940_(global ? ChatFormatting.GOLD : ChatFormatting.DARK_AQUA);

        MutableComponent name = sender.m_5446_().m_6881_().m_130940_(ChatFormatting.WHITE);

        MutableComponent text = Component.m_237113_(body)
                .m_130940_(global ? ChatFormatting.WHITE : ChatFormatting.GRAY);

        return Component.m_237119_()
                .m_7220_(prefix)
                .m_7220_(Component.m_237113_(" ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(name)
                .m_7220_(Component.m_237113_(": ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(text);
    }

    private static void broadcastAll(ServerPlayer sender, Component message) {
        for (ServerPlayer player : sender.f_8924_.m_6846_().m_11314_()) {
            player.m_213846_(message);
        }
        // копия в консоль сервера
        sender.f_8924_.m_213846_(message);
    }

    private static void broadcastLocal(ServerPlayer sender, Component message) {
        // Range values below 1 are raised to 1, then squared so distances can be compared without
        // a square root.
        double range = Math.max(1, FeaturesConfig.localChatRange);
        double rangeSq = range * range;

        for (ServerPlayer player : sender.f_8924_.m_6846_().m_11314_()) {
            // The sender is never filtered, so they always see their own local message.
            if (player != sender && !canHearLocal(sender, player, rangeSq)) {
                continue;
            }
            player.m_213846_(message);
        }
        // копия в консоль сервера
        sender.f_8924_.m_213846_(message);
    }

    private static boolean canHearLocal(ServerPlayer sender, ServerPlayer receiver, double rangeSq) {
        // Bypass is checked first, so such receivers hear local chat even from another level.
        if (LocalChat.canBypass(receiver)) return true;
        if (receiver.m_9236_() != sender.m_9236_()) return false;
        // Squared comparison, for example range 32 gives 1024: a receiver 30 blocks away (900)
        // hears it, one 33 blocks away (1089) does not.
        return receiver.m_20280_(sender) <= rangeSq;
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Sending the current config at login gives the client the live settings without waiting
        // for a change.
        if (event.getEntity() instanceof ServerPlayer player) {
            ModNetwork.sendToPlayer(player, LocalChatConfigPacket.current());
        }
    }
}
