// Stand-in for Forge's FMLEnvironment; not the real class. The launcher sets the physical side.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Mutable here, unlike Forge's final field.
     */
    public static Dist dist = Dist.CLIENT;
}
