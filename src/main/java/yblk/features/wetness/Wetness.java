/*
 * Holds one player's wetness: an amount from 0 to MAX, a count of update passes spent wet on land,
 * and whether the last pass found the player in water. save and load use the same three tag keys,
 * so the state can be copied between players or stored.
 */
package yblk.features.wetness;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public class Wetness {

    public static final float MAX = 100f;

    private float amount;
    private int wetLandSeconds;
    private boolean wasInWater;

    public float get() {
        return amount;
    }

    public void set(float value) {
        // Anything at or below 0.01 snaps to exactly 0 and restarts the land counter, so a residue
        // such as 0.005 does not linger.
        amount = Mth.m_14036_(value, 0f, MAX);
        if (amount <= 0.01f) {
            amount = 0f;
            wetLandSeconds = 0;
        }
    }

    public void add(float delta) {
        set(amount + delta);
    }

    public int getWetLandSeconds() {
        return wetLandSeconds;
    }

    public void setWetLandSeconds(int seconds) {
        wetLandSeconds = Math.max(0, seconds);
    }

    public boolean wasInWater() {
        return wasInWater;
    }

    public void setWasInWater(boolean inWater) {
        wasInWater = inWater;
    }

    /**
     * Only above 0.5 counts as wet; an amount such as 0.3 is nonzero but neither slows the player
     * nor adds land time.
     */
    public boolean isWet() {
        return amount > 0.5f;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128350_("amount", amount);
        tag.m_128405_("wetLand", wetLandSeconds);
        tag.m_128379_("wasWater", wasInWater);
        return tag;
    }

    /**
     * Writes the fields directly instead of going through set, so loaded amounts skip its bounds
     * and the snap to zero.
     */
    public void load(CompoundTag tag) {
        amount = tag.m_128457_("amount");
        wetLandSeconds = tag.m_128451_("wetLand");
        wasInWater = tag.m_128471_("wasWater");
    }

    public static Wetness of(Player player) {
        return WetnessCapability.get(player);
    }
}
