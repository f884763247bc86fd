// Stand-in for Minecraft 1.20.1's Attributes (SRG names); not the real class.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22279_ = new Attribute(0.7, 0.0, 1024.0); // MOVEMENT_SPEED
    public static final Attribute f_22284_ = new Attribute(0.0, 0.0, 30.0); // ARMOR (behind getArmorValue)
}
