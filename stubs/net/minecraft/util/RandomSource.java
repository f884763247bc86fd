// Stand-in for Minecraft 1.20.1's RandomSource (SRG names as the mod calls them); not the real class.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { // create
        Random random = new Random();
        return new RandomSource() {
            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }
        };
    }

    double m_188500_(); // nextDouble

    float m_188501_(); // nextFloat
}
