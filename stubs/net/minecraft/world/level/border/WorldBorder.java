// Stand-in for Minecraft 1.20.1's WorldBorder (centre and size; SRG names as the mod calls them); not the real class.
package net.minecraft.world.level.border;

import net.minecraft.world.entity.Entity;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public double m_6347_() { // getCenterX
        return centerX;
    }

    public double m_6345_() { // getCenterZ
        return centerZ;
    }

    public void m_61917_(double size) { // setSize: edge length of the square
        this.size = size;
    }

    // Distance to the nearest edge of the square; negative once outside.
    public double m_61941_(double x, double z) { // getDistanceToBorder
        double half = size / 2.0;
        double toWest = x - (centerX - half);
        double toEast = (centerX + half) - x;
        double toNorth = z - (centerZ - half);
        double toSouth = (centerZ + half) - z;
        return Math.min(Math.min(toWest, toEast), Math.min(toNorth, toSouth));
    }

    public double m_61925_(Entity entity) { // getDistanceToBorder
        return m_61941_(entity.m_20185_(), entity.m_20189_());
    }
}
