// Stand-in for Minecraft 1.20.1's Level (SRG names as the mod calls them); not the real class.
// Blocks are kept per position; the heightmap, sky and sky light are computed from them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    private static final int MIN_BUILD_HEIGHT = -64;
    private static final float[] MOON_BRIGHTNESS = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};

    public final boolean f_46443_; // isClientSide
    private final DimensionType dimensionType;
    private final WorldBorder worldBorder = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    // Columns keyed by (x, z), each mapping y to the block set there; unset positions are air.
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private float rainLevel;

    // Inputs the game keeps in its level data and chunk generator.
    public long dayTime;
    public Biome biome = new Biome(true, 0.8F, 0xC0D8FF);
    // Entities that joined through addFreshEntity.
    public final List<Entity> entities = new ArrayList<>();

    public Level(boolean isClientSide) {
        this(isClientSide, new DimensionType(OptionalLong.empty(), true, 0.0F));
    }

    public Level(boolean isClientSide, DimensionType dimensionType) {
        this.f_46443_ = isClientSide;
        this.dimensionType = dimensionType;
    }

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    /**
     * Air at every height, unlike Minecraft, which gives void air outside the build height.
     */
    public BlockState m_8055_(BlockPos pos) { // getBlockState
        TreeMap<Integer, BlockState> col = columns.get(column(pos.m_123341_(), pos.m_123343_()));
        BlockState state = col == null ? null : col.get(pos.m_123342_());
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    /**
     * Always true here; Minecraft returns false outside the build height.
     */
    public boolean m_46597_(BlockPos pos, BlockState state) { // setBlockAndUpdate
        TreeMap<Integer, BlockState> col = columns.computeIfAbsent(column(pos.m_123341_(), pos.m_123343_()), k -> new TreeMap<>());
        if (state.m_60713_(Blocks.f_50016_)) {
            col.remove(pos.m_123342_());
        } else {
            col.put(pos.m_123342_(), state);
        }
        return true;
    }

    // One above the highest motion-blocking block of the column, or the bottom of the world.
    public int m_6924_(Heightmap.Types type, int x, int z) { // getHeight
        TreeMap<Integer, BlockState> col = columns.get(column(x, z));
        if (col != null) {
            for (Map.Entry<Integer, BlockState> e : col.descendingMap().entrySet()) {
                if (e.getValue().m_60734_().blocksMotion()) {
                    return e.getKey() + 1;
                }
            }
        }
        return MIN_BUILD_HEIGHT;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { // getHeightmapPos
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    // Sky light: full where nothing motion-blocking is overhead, none below cover or without a sky.
    public int m_45517_(LightLayer layer, BlockPos pos) { // getBrightness
        // The layer is ignored and light is only 0 or 15; Minecraft gives block light for BLOCK
        // and lets sky light fall off under overhangs.
        if (!dimensionType.f_223549_()) {
            return 0;
        }
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) ? 15 : 0;
    }

    public boolean m_45527_(BlockPos pos) { // canSeeSky
        return m_45517_(LightLayer.SKY, pos) >= 15;
    }

    public Holder<Biome> m_204166_(BlockPos pos) { // getBiome
        return Holder.m_205709_(biome);
    }

    public float m_46722_(float partialTick) { // getRainLevel
        // partialTick is ignored; Minecraft blends the previous and current rain level.
        return rainLevel;
    }

    public void m_46734_(float level) { // setRainLevel
        this.rainLevel = Math.max(0.0F, Math.min(1.0F, level));
    }

    public boolean m_46471_() { // isRaining
        return m_46722_(1.0F) > 0.2F;
    }

    public DimensionType m_6042_() { // dimensionType
        return dimensionType;
    }

    public long m_46468_() { // getDayTime
        return dayTime;
    }

    public float m_46942_(float partialTick) { // getTimeOfDay: 0 at noon, 0.5 at midnight
        return dimensionType.m_63904_(dayTime);
    }

    public float m_46940_() { // getMoonBrightness: 1 at full moon, 0 at new moon
        return MOON_BRIGHTNESS[dimensionType.m_63936_(dayTime)];
    }

    public WorldBorder m_6857_() { // getWorldBorder
        return worldBorder;
    }

    public DamageSources m_269111_() { // damageSources
        return damageSources;
    }

    // Posts EntityJoinLevelEvent; a cancelled entity does not join.
    public boolean m_7967_(Entity entity) { // addFreshEntity
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        return true;
    }
}
