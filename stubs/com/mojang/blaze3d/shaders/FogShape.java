// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.shaders.FogShape; not the real class.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
