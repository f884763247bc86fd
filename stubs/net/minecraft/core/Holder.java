// Stand-in for Minecraft 1.20.1's Holder (SRG names as the mod calls them); not the real class.
package net.minecraft.core;

public interface Holder<T> {
    static <T> Holder<T> m_205709_(T value) { // direct
        return () -> value;
    }

    T m_203334_(); // value
}
