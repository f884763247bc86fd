// Stand-in for Minecraft 1.20.1's DimensionType (only the parts the mod reads; SRG names); not the real class.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

public record DimensionType(
        OptionalLong f_63854_, // fixedTime
        boolean f_223549_, // hasSkyLight
        float f_63838_ // ambientLight
) {
    public boolean m_63967_() { // hasFixedTime
        return f_63854_.isPresent();
    }

    // Fraction of the day cycle: 0 at noon, 0.5 at midnight, eased around dawn and dusk.
    public float m_63904_(long dayTime) { // timeOfDay
        double t = f_63854_.orElse(dayTime) / 24000.0 - 0.25;
        t -= Math.floor(t);
        double eased = 0.5 - Math.cos(t * Math.PI) / 2.0;
        return (float) (t * 2.0 + eased) / 3.0F;
    }

    public int m_63936_(long dayTime) { // moonPhase: 0 = full moon .. 4 = new moon
        // Uses the fixed time if set; Minecraft's uses dayTime always.
        return (int) Math.floorMod(f_63854_.orElse(dayTime) / 24000L, 8L);
    }
}
