package yblk.features.inventory;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attaches the extra inventory to an entity and saves it as the inventory's own compound tag.
 */
public class ExtraInventoryProvider implements ICapabilitySerializable<CompoundTag> {

    /**
     * One instance backs both capability lookups and saving, so items placed through the
     * capability persist.
     */
    private final ExtraInventory inventory = new ExtraInventory();
    private LazyOptional<ExtraInventory> optional = LazyOptional.of(() -> inventory);

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The side is ignored, so every direction, including null, gets the same inventory.
        if (cap == ExtraInventoryCapability.EXTRA_INVENTORY) {
            // An invalidated optional stays empty; once the entity revives its capabilities (as a
            // clone does to read the old player), a fresh one hands out the same data.
            if (!optional.isPresent()) {
                optional = LazyOptional.of(() -> inventory);
            }
            return optional.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return inventory.serializeNBT();
    }

    /**
     * Loading writes into the same instance the optional points to, so optionals already handed
     * out see the restored items.
     */
    @Override
    public void deserializeNBT(CompoundTag nbt) {
        inventory.deserializeNBT(nbt);
    }

    /**
     * After this call, holders of the optional see it as absent, so it must run when the player
     * goes away.
     */
    public void invalidate() {
        optional.invalidate();
    }
}
