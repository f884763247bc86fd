// Stand-in for Minecraft 1.20.1's Biome (precipitation and fog colour; SRG names as the mod calls them); not the real class.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    public enum Precipitation {
        NONE, RAIN, SNOW
    }

    private final boolean hasPrecipitation;
    private final float temperature;
    private final int fogColor;

    public Biome(boolean hasPrecipitation, float temperature, int fogColor) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.fogColor = fogColor;
    }

    public int m_47539_() { // getFogColor, 0xRRGGBB
        return fogColor;
    }

    // Rain falls as snow where it is cold; it gets colder above y 80.
    public Precipitation m_264600_(BlockPos pos) { // getPrecipitationAt
        if (!hasPrecipitation) {
            return Precipitation.NONE;
        }
        float t = temperature;
        if (pos.m_123342_() > 80) {
            // Minecraft also adds position-based noise above y 80; this stub does not.
            t -= (pos.m_123342_() - 80) * 0.05F / 40.0F;
        }
        return t < 0.15F ? Precipitation.SNOW : Precipitation.RAIN;
    }
}
