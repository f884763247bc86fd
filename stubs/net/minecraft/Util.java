// Stand-in for Minecraft 1.20.1's Util (SRG names as the mod calls them); not the real class.
package net.minecraft;

public class Util {
    public static long m_137550_() { // getMillis
        return System.nanoTime() / 1_000_000L;
    }
}
