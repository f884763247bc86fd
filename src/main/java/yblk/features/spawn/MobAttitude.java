/*
 * Sorts an entity type into HOSTILE, NEUTRAL or PASSIVE for the spawn-blocking screens. A fixed
 * set of ids is checked first, and the type's category then decides between HOSTILE and PASSIVE.
 */
package yblk.features.spawn;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public enum MobAttitude {
    HOSTILE,
    NEUTRAL,
    PASSIVE;

    /**
     * Ids in this set are NEUTRAL whatever their category says; the set is immutable and matches
     * on the full namespace:path id.
     */
    private static final Set<ResourceLocation> NEUTRAL_IDS = Set.of(
            new ResourceLocation("minecraft", "enderman"),
            new ResourceLocation("minecraft", "zombified_piglin"),
            new ResourceLocation("minecraft", "piglin"),
            new ResourceLocation("minecraft", "spider"),
            new ResourceLocation("minecraft", "cave_spider"),
            new ResourceLocation("minecraft", "wolf"),
            new ResourceLocation("minecraft", "bee"),
            new ResourceLocation("minecraft", "llama"),
            new ResourceLocation("minecraft", "trader_llama"),
            new ResourceLocation("minecraft", "polar_bear"),
            new ResourceLocation("minecraft", "panda"),
            new ResourceLocation("minecraft", "dolphin"),
            new ResourceLocation("minecraft", "goat"),
            new ResourceLocation("minecraft", "iron_golem"),
            new ResourceLocation("minecraft", "snow_golem")
    );

    /**
     * A listed id wins over the category, so a MONSTER-category type in the set still comes out
     * NEUTRAL. A null id skips the set, and every category other than MONSTER, not only the
     * friendly ones, falls to PASSIVE.
     */
    public static MobAttitude of(EntityType<?> type, ResourceLocation id) {
        if (id != null && NEUTRAL_IDS.contains(id)) {
            return NEUTRAL;
        }
        MobCategory category = type.m_20674_();
        if (category == MobCategory.MONSTER) {
            return HOSTILE;
        }
        return PASSIVE;
    }
}
