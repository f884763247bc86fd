/*
 * Carries the whole Wetness configuration, the enabled flag plus twelve numeric settings, in
 * either direction. On the server a sender who passes WetnessAccess.canEdit has every value
 * applied; then current() re-reads FeaturesConfig and the result goes to every player, so each
 * client receives what the setters stored rather than the raw request. On a client the snapshot
 * goes through the same apply method. The field order in the constructor, current, encode and
 * decode must match. The values are positional and mostly floats, so a swapped pair would still
 * compile but put values in the wrong settings.
 */
package yblk.features.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import yblk.features.config.FeaturesConfig;
import yblk.features.wetness.WetnessAccess;

/**
 * Whole-config sync for Wetness. The server applies an accepted change and
 * rebroadcasts to everyone; clients apply the snapshot directly.
 */
public class WetnessConfigPacket {
    private final boolean enabled;
    private final float rainRate;
    private final float dryRate;
    private final float waterEnterBare;
    private final float waterEnterFull;
    private final float waterRateBare;
    private final float waterRateFull;
    private final float heatTorch;
    private final float heatFire;
    private final float heatLava;
    /**
     * heatRadius and freezeSeconds are the only ints; encode and decode use the integer calls at
     * exactly these positions.
     */
    private final int heatRadius;
    private final int freezeSeconds;
    private final float armorSlow;

    public WetnessConfigPacket(boolean enabled, float rainRate, float dryRate,
                               float waterEnterBare, float waterEnterFull,
                               float waterRateBare, float waterRateFull,
                               float heatTorch, float heatFire, float heatLava,
                               int heatRadius, int freezeSeconds, float armorSlow) {
        this.enabled = enabled;
        this.rainRate = rainRate;
        this.dryRate = dryRate;
        this.waterEnterBare = waterEnterBare;
        this.waterEnterFull = waterEnterFull;
        this.waterRateBare = waterRateBare;
        this.waterRateFull = waterRateFull;
        this.heatTorch = heatTorch;
        this.heatFire = heatFire;
        this.heatLava = heatLava;
        this.heatRadius = heatRadius;
        this.freezeSeconds = freezeSeconds;
        this.armorSlow = armorSlow;
    }

    /** Snapshot of the current effective config. */
    public static WetnessConfigPacket current() {
        // Arguments follow the constructor's order; for example, the fifth argument is
        // waterEnterFull and the eleventh is heatRadius.
        return new WetnessConfigPacket(
                FeaturesConfig.wetnessEnabled,
                FeaturesConfig.wetnessRainRate, FeaturesConfig.wetnessDryRate,
                FeaturesConfig.wetnessWaterEnterBare, FeaturesConfig.wetnessWaterEnterFull,
                FeaturesConfig.wetnessWaterRateBare, FeaturesConfig.wetnessWaterRateFull,
                FeaturesConfig.wetnessHeatTorch, FeaturesConfig.wetnessHeatFire,
                FeaturesConfig.wetnessHeatLava, FeaturesConfig.wetnessHeatRadius,
                FeaturesConfig.wetnessFreezeSeconds, FeaturesConfig.wetnessArmorSlow);
    }

    public static void encode(WetnessConfigPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.enabled);
        buf.writeFloat(pkt.rainRate);
        buf.writeFloat(pkt.dryRate);
        buf.writeFloat(pkt.waterEnterBare);
        buf.writeFloat(pkt.waterEnterFull);
        buf.writeFloat(pkt.waterRateBare);
        buf.writeFloat(pkt.waterRateFull);
        buf.writeFloat(pkt.heatTorch);
        buf.writeFloat(pkt.heatFire);
        buf.writeFloat(pkt.heatLava);
        // The two ints sit between heatLava and armorSlow, and decode reads them at the same two
        // positions.
        buf.m_130130_(pkt.heatRadius);
        buf.m_130130_(pkt.freezeSeconds);
        buf.writeFloat(pkt.armorSlow);
    }

    public static WetnessConfigPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments from left to right, so these reads take values off the buffer
        // in exactly the order encode wrote them.
        return new WetnessConfigPacket(
                buf.readBoolean(),
                buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.m_130242_(), buf.m_130242_(), buf.readFloat());
    }

    public static void handle(WetnessConfigPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            if (context.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                ServerPlayer sender = context.getSender();
                // A request with no sender or from a player who fails canEdit is dropped, with
                // nothing applied and nothing broadcast.
                if (sender == null || !WetnessAccess.canEdit(sender)) return;
                apply(pkt);
                // The broadcast reaches the sender as well, so the requesting client ends up with
                // the values the server stored.
                ModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), current());
            } else {
                // Runs apply only on a physical client, wrapped the same way as the other config
                // packets.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> apply(pkt));
            }
        });
        // Marked handled immediately, even though the work is still queued.
        context.setPacketHandled(true);
    }

    /** Apply a snapshot to the local config. Safe on both sides (no client classes). */
    private static void apply(WetnessConfigPacket pkt) {
        // Both sides go through the setters here, unlike the other config packets, whose client
        // branch writes fields directly; the settings are applied in the packet's field order.
        FeaturesConfig.setWetnessEnabled(pkt.enabled);
        FeaturesConfig.setWetnessRainRate(pkt.rainRate);
        FeaturesConfig.setWetnessDryRate(pkt.dryRate);
        FeaturesConfig.setWetnessWaterEnterBare(pkt.waterEnterBare);
        FeaturesConfig.setWetnessWaterEnterFull(pkt.waterEnterFull);
        FeaturesConfig.setWetnessWaterRateBare(pkt.waterRateBare);
        FeaturesConfig.setWetnessWaterRateFull(pkt.waterRateFull);
        FeaturesConfig.setWetnessHeatTorch(pkt.heatTorch);
        FeaturesConfig.setWetnessHeatFire(pkt.heatFire);
        FeaturesConfig.setWetnessHeatLava(pkt.heatLava);
        FeaturesConfig.setWetnessHeatRadius(pkt.heatRadius);
        FeaturesConfig.setWetnessFreezeSeconds(pkt.freezeSeconds);
        FeaturesConfig.setWetnessArmorSlow(pkt.armorSlow);
    }
}
