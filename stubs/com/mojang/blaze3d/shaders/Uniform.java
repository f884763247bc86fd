// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.shaders.Uniform (SRG names as the mod calls them); not the real class.
package com.mojang.blaze3d.shaders;

import java.nio.FloatBuffer;

/** A shader uniform of `count` floats; nothing is uploaded, but the last values set are kept. */
public class Uniform {
    private final float[] values;

    public Uniform(int count) {
        this.values = new float[count];
    }

    public void m_5941_(float[] newValues) { // set
        System.arraycopy(newValues, 0, values, 0, Math.min(newValues.length, values.length));
    }

    public void m_5985_(float x) { // set
        values[0] = x;
    }

    public void m_5889_(float x, float y, float z) { // set
        values[0] = x;
        values[1] = y;
        values[2] = z;
    }

    /** The held values, read as the game reads a uniform's float buffer. */
    public FloatBuffer getFloatBuffer() {
        return FloatBuffer.wrap(values).asReadOnlyBuffer();
    }
}
