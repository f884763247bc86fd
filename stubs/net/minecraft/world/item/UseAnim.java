// Stand-in for Minecraft 1.20.1's UseAnim (how an item in use is held); not the real class.
package net.minecraft.world.item;

public enum UseAnim {
    /**
     * Fewer constants than Minecraft's, so ordinals differ: there EAT, DRINK and BLOCK come before
     * BOW.
     */
    NONE, BOW, SPEAR, CROSSBOW
}
