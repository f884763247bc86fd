// Stand-in for Minecraft 1.20.1's CameraType (SRG names as the mod calls them); not the real class.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON,
    /**
     * No THIRD_PERSON_FRONT, which the game also has.
     */
    THIRD_PERSON_BACK
}
