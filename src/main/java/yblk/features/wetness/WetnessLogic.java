/*
 * Holds the world checks and speed penalty behind wetness: whether a player is in water, submerged
 * or under precipitation, how fast nearby heat dries them, and whether armor earns a slowdown.
 * WetnessEvents calls the checks once per full pass and updateMovementModifier every tick. The
 * modifier is found again across calls by its fixed SLOW_UUID, and every tuning number is read
 * from FeaturesConfig on each call.
 */
package yblk.features.wetness;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import yblk.features.config.FeaturesConfig;

public final class WetnessLogic {

    /**
     * A fixed id lets every update and clear find the same modifier instead of stacking new ones.
     */
    public static final UUID SLOW_UUID = UUID.fromString("a7c4e91b-2f18-4d6a-9e33-0b8c5d1a4f72");
    public static final String SLOW_NAME = "features_wetness_armor_slow";

    private WetnessLogic() {
    }

    public static boolean isActive() {
        return FeaturesConfig.wetnessEnabled;
    }

    /**
     * Counts how many of the four armor slots pass the !m_41619_ check, so two such slots give 2 /
     * 4 = 0.5.
     */
    public static float armorCoverage(Player player) {
        int pieces = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        }) {
            ItemStack stack = player.m_6844_(slot);
            if (!stack.m_41619_()) {
                pieces++;
            }
        }
        return pieces / 4f;
    }

    public static boolean wearsArmor(Player player) {
        // Above 0.01 means at least one slot, since the smallest nonzero coverage is 0.25.
        return armorCoverage(player) > 0.01f;
    }

    public static boolean isInWater(Player player) {
        return player.m_20069_() || player.m_204029_(FluidTags.f_13131_);
    }

    public static boolean isFullySubmerged(Player player) {
        return player.m_5842_();
    }

    /**
     * Each early return rules precipitation out: none on the level (m_46471_), a position failing
     * m_45527_, or a MOTION_BLOCKING top above the player's block. Otherwise the biome at that
     * position must report RAIN or SNOW, so snowfall wets too.
     */
    public static boolean isPrecipitatingOn(Player player) {
        Level level = player.m_9236_();
        if (!level.m_46471_()) {
            return false;
        }
        BlockPos pos = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        if (!level.m_45527_(pos)) {
            return false;
        }
        if (level.m_5452_(Heightmap.Types.MOTION_BLOCKING, pos).m_123342_() > pos.m_123342_()) {
            return false;
        }
        Biome.Precipitation precip = level.m_204166_(pos).m_203334_().m_264600_(pos);
        return precip == Biome.Precipitation.RAIN || precip == Biome.Precipitation.SNOW;
    }

    @Deprecated
    public static boolean isRainingOn(Player player) {
        return isPrecipitatingOn(player);
    }

    /**
     * Scans a sphere of radius wetnessHeatRadius around the player's block and keeps the single
     * hottest block, not a sum. Radius 2 checks 33 of the 125 cube positions, radius 0 only the
     * player's own block, and a negative radius none, leaving 0.
     */
    public static float heatDryRate(Player player) {
        Level level = player.m_9236_();
        BlockPos origin = player.m_20183_();
        int radius = FeaturesConfig.wetnessHeatRadius;
        float best = 0f;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radius * radius) {
                        continue;
                    }
                    BlockPos pos = origin.m_7918_(dx, dy, dz);
                    float rate = heatOf(level.m_8055_(pos));
                    if (rate > best) {
                        best = rate;
                    }
                }
            }
        }
        // The m_20077_ case comes first: lava heat is a floor and the result is multiplied by 10.
        // The fire case floors at fire heat and multiplies by 5, e.g. best 0.2 with fire heat 1.0
        // gives 5.0.
        if (player.m_20077_()) {
            return Math.max(best, FeaturesConfig.wetnessHeatLava) * 10f;
        }
        if (player.m_6060_() || isStandingInFire(player)) {
            return Math.max(best, FeaturesConfig.wetnessHeatFire) * 5f;
        }
        return best;
    }

    /**
     * Checks the player's block and the one half a block higher, so fire at body height counts as
     * well.
     */
    private static boolean isStandingInFire(Player player) {
        BlockState feet = player.m_9236_().m_8055_(player.m_20183_());
        BlockState body = player.m_9236_().m_8055_(
                BlockPos.m_274561_(player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_())
        );
        return isFireBlock(feet) || isFireBlock(body);
    }

    /**
     * Blocks f_50083_ and f_50084_ always count; f_50683_ and f_50684_ count unless they carry the
     * campfire property f_51227_ set to false.
     */
    private static boolean isFireBlock(BlockState state) {
        return state.m_60713_(Blocks.f_50083_)
                || state.m_60713_(Blocks.f_50084_)
                || ((state.m_60713_(Blocks.f_50683_) || state.m_60713_(Blocks.f_50684_))
                && (!state.m_61138_(CampfireBlock.f_51227_) || state.m_61143_(CampfireBlock.f_51227_)));
    }

    /**
     * Returns the configured heat by block group, tested in order: lava-rate blocks, fire-rate
     * blocks, then the campfire-class pair at fire rate unless f_51227_ is false, then torch-rate
     * blocks; anything else gives 0.
     */
    private static float heatOf(BlockState state) {
        if (state.m_60713_(Blocks.f_49991_) || state.m_60713_(Blocks.f_50450_)) {
            return FeaturesConfig.wetnessHeatLava;
        }
        if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) {
            return FeaturesConfig.wetnessHeatFire;
        }
        if (state.m_60713_(Blocks.f_50683_) || state.m_60713_(Blocks.f_50684_)) {
            if (state.m_61138_(CampfireBlock.f_51227_) && !state.m_61143_(CampfireBlock.f_51227_)) {
                return 0f;
            }
            return FeaturesConfig.wetnessHeatFire;
        }
        if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)
                || state.m_60713_(Blocks.f_50139_) || state.m_60713_(Blocks.f_50140_)
                || state.m_60713_(Blocks.f_50681_) || state.m_60713_(Blocks.f_50682_)) {
            return FeaturesConfig.wetnessHeatTorch;
        }
        return 0f;
    }

    /**
     * Keeps one MULTIPLY_TOTAL modifier of -wetnessArmorSlow on the speed attribute while the
     * feature is on, the player is wet and any armor is worn. Its size does not depend on how many
     * pieces are worn: slow 0.25 scales total speed by 1 - 0.25 = 0.75.
     */
    public static void updateMovementModifier(Player player, Wetness wet) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed == null) {
            return;
        }
        AttributeModifier existing = speed.m_22111_(SLOW_UUID);
        boolean shouldSlow = isActive() && wet.isWet() && wearsArmor(player);
        if (shouldSlow) {
            double amount = -FeaturesConfig.wetnessArmorSlow;
            // Replaced only when missing or more than 1e-4 off the config value, so an unchanged
            // setting costs no attribute writes per tick and a changed one applies on the next
            // call. Removing first keeps a single modifier under SLOW_UUID.
            if (existing == null || Math.abs(existing.m_22218_() - amount) > 1.0E-4) {
                speed.m_22120_(SLOW_UUID);
                speed.m_22118_(new AttributeModifier(
                        SLOW_UUID,
                        SLOW_NAME,
                        amount,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                ));
            }
        } else if (existing != null) {
            speed.m_22120_(SLOW_UUID);
        }
    }

    /**
     * Removes by UUID whether or not the modifier is present, whatever the wetness state.
     */
    public static void clearMovementModifier(Player player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22120_(SLOW_UUID);
        }
    }
}
