// Stand-in for Minecraft 1.20.1's nbt Tag (SRG names as the code calls them); not the real class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_FLOAT = 5;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte m_7060_(); // getId

    Tag m_6426_(); // copy

    void m_6434_(DataOutput out) throws IOException; // write (payload only)
}
