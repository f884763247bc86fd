// Stand-in for Minecraft 1.20.1's Entity with Forge's capability holder (SRG names as the mod calls them); not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity implements ICapabilityProvider {
    private final EntityType<?> type;
    private final Level level;
    private final RandomSource random = RandomSource.m_216327_();
    private double x;
    private double y;
    private double z;
    public double f_19854_; // xo: position at the start of the tick
    public double f_19855_; // yo
    public double f_19856_; // zo
    public double f_19790_; // xOld: position of the previous tick, for render interpolation
    public double f_19791_; // yOld
    public double f_19792_; // zOld
    public int f_19797_; // tickCount
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private Pose pose = Pose.STANDING;
    private boolean shiftKeyDown;
    private boolean swimming;
    private int ticksFrozen;

    // What the game's own per-tick update keeps for an entity; the stand-in runs no tick, a run sets these.
    public boolean wasTouchingWater;
    public boolean inLava;
    public boolean invisible;
    public final Set<TagKey<Fluid>> fluidOnEyes = new HashSet<>();
    public int remainingFireTicks;
    public Entity vehicle;

    private final List<ICapabilityProvider> capabilityProviders = new ArrayList<>();
    private final List<Runnable> capabilityListeners = new ArrayList<>();
    private boolean capabilitiesValid = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Forge gathers the capabilities every mod attaches to a new entity.
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilityProviders.addAll(event.getCapabilities().values());
        capabilityListeners.addAll(event.getListeners());
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (capabilitiesValid) {
            for (ICapabilityProvider provider : capabilityProviders) {
                LazyOptional<T> result = provider.getCapability(cap, side);
                if (result.isPresent()) {
                    return result;
                }
            }
        }
        return LazyOptional.empty();
    }

    // As in Forge: switches the capabilities off until reviveCaps and runs the providers' listeners.
    public void invalidateCaps() {
        capabilitiesValid = false;
        capabilityListeners.forEach(Runnable::run);
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    public EntityType<?> m_6095_() { // getType
        return type;
    }

    public Level m_9236_() { // level
        return level;
    }

    public DamageSources m_269291_() { // damageSources
        return level.m_269111_();
    }

    public double m_20185_() { // getX
        return x;
    }

    public double m_20186_() { // getY
        return y;
    }

    public double m_20189_() { // getZ
        return z;
    }

    public Vec3 m_20182_() { // position
        return new Vec3(x, y, z);
    }

    public double m_20188_() { // getEyeY
        return y + eyeHeight();
    }

    /** Eye height above the feet for the current pose; 85% of the height as the game's default. */
    protected float eyeHeight() {
        return m_20206_() * 0.85F;
    }

    /**
     * Only the coordinates change here; the game's setPos also moves the bounding box.
     */
    public void m_6034_(double x, double y, double z) { // setPos
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos m_20183_() { // blockPosition
        return BlockPos.m_274561_(x, y, z);
    }

    public Vec3 m_20299_(float partialTick) { // getEyePosition, interpolated from the tick's start
        double ex = f_19854_ + (x - f_19854_) * partialTick;
        double ey = f_19855_ + (y - f_19855_) * partialTick + eyeHeight();
        double ez = f_19856_ + (z - f_19856_) * partialTick;
        return new Vec3(ex, ey, ez);
    }

    /**
     * partialTick is ignored here; the game interpolates from the previous tick's angles unless it
     * is 1.
     */
    public Vec3 m_20252_(float partialTick) { // getViewVector from the look angles
        double pitch = xRot * Math.PI / 180.0;
        double yaw = -yRot * Math.PI / 180.0;
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public double m_20280_(Entity other) { // distanceToSqr
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public RandomSource m_217043_() { // getRandom
        return random;
    }

    public void m_146922_(float yRot) { // setYRot
        // Stores NaN or infinite angles too; the game keeps the old angle and logs instead.
        this.yRot = yRot;
    }

    public void m_20256_(Vec3 motion) { // setDeltaMovement
        this.deltaMovement = motion;
    }

    public float m_20205_() { // getBbWidth
        return type.m_20678_();
    }

    public float m_20206_() { // getBbHeight
        return type.m_20679_();
    }

    public Pose m_20089_() { // getPose
        return pose;
    }

    public void m_20124_(Pose pose) { // setPose
        this.pose = pose;
    }

    public void m_20260_(boolean down) { // setShiftKeyDown
        this.shiftKeyDown = down;
    }

    public boolean m_20163_() { // isDiscrete
        return shiftKeyDown;
    }

    public boolean m_6047_() { // isCrouching
        return pose == Pose.CROUCHING;
    }

    public void m_20282_(boolean swimming) { // setSwimming
        this.swimming = swimming;
    }

    public boolean m_6067_() { // isVisuallySwimming
        return pose == Pose.SWIMMING;
    }

    public boolean m_20159_() { // isPassenger
        return vehicle != null;
    }

    public boolean m_20069_() { // isInWater
        return wasTouchingWater;
    }

    public boolean m_20072_() { // isInWaterOrBubble (no bubble columns here)
        return wasTouchingWater;
    }

    public boolean m_204029_(TagKey<Fluid> fluid) { // isEyeInFluid
        return fluidOnEyes.contains(fluid);
    }

    public boolean m_5842_() { // isUnderWater
        return wasTouchingWater && m_204029_(FluidTags.f_13131_);
    }

    public boolean m_20077_() { // isInLava
        return inLava;
    }

    public boolean m_6060_() { // isOnFire
        // The game also gives false for a fire-immune entity type and, on a client, reads the
        // synced fire flag.
        return remainingFireTicks > 0;
    }

    public int m_146888_() { // getTicksFrozen
        return ticksFrozen;
    }

    public void m_146917_(int ticks) { // setTicksFrozen
        this.ticksFrozen = ticks;
    }

    public int m_146891_() { // getTicksRequiredToFreeze
        return 140;
    }

    public void m_146870_() { // discard: a removed entity's capabilities are invalidated
        // Only the capabilities are switched off; the game's discard also marks the entity removed
        // and takes it out of its level.
        invalidateCaps();
    }
}
