package yblk.features.wetness;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WetnessProvider implements ICapabilitySerializable<CompoundTag> {

    /**
     * One instance backs both capability lookups and saving, so changes made through the
     * capability persist.
     */
    private final Wetness wetness = new Wetness();
    private LazyOptional<Wetness> optional = LazyOptional.of(() -> wetness);

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == WetnessCapability.WETNESS) {
            // An invalidated optional stays empty; once the entity revives its capabilities (as a
            // clone does to read the old player), a fresh one hands out the same data.
            if (!optional.isPresent()) {
                optional = LazyOptional.of(() -> wetness);
            }
            // Casting is valid only because the requested capability was just checked to be the
            // wetness one; any other capability falls through to an empty result.
            return optional.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return wetness.save();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        wetness.load(nbt);
    }

    /**
     * After this call, holders of the optional see it as absent, so it must run when the owning
     * object goes away.
     */
    public void invalidate() {
        optional.invalidate();
    }
}
