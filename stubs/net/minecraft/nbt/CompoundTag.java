// Stand-in for Minecraft 1.20.1's CompoundTag (SRG names as the code calls them); not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only byte, int, float, string, list and compound tags exist here, so reading a stream that holds
 * any other standard tag id, such as a short or a long, throws IOException, while the game reads
 * every standard type.
 */
public class CompoundTag implements Tag {
    /**
     * Entries keep insertion order, so a write lists keys in the order they were put; the game's
     * compound uses a hash map and keeps no such order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    // Byte, int, float and string values (the game has one class per kind).
    private record Value(byte id, Object value) implements Tag {
        @Override
        public byte m_7060_() {
            return id;
        }

        @Override
        public Tag m_6426_() {
            return this; // immutable
        }

        @Override
        public void m_6434_(DataOutput out) throws IOException {
            switch (id) {
                case TAG_BYTE -> out.writeByte((Byte) value);
                case TAG_INT -> out.writeInt((Integer) value);
                case TAG_FLOAT -> out.writeFloat((Float) value);
                case TAG_STRING -> out.writeUTF((String) value);
                default -> throw new IOException("unknown tag type " + id);
            }
        }
    }

    public void m_128365_(String key, Tag tag) { // put
        tags.put(key, tag);
    }

    public void m_128344_(String key, byte value) { // putByte
        tags.put(key, new Value(TAG_BYTE, value));
    }

    public void m_128405_(String key, int value) { // putInt
        tags.put(key, new Value(TAG_INT, value));
    }

    public void m_128350_(String key, float value) { // putFloat
        tags.put(key, new Value(TAG_FLOAT, value));
    }

    public void m_128379_(String key, boolean value) { // putBoolean (stored as a byte)
        m_128344_(key, (byte) (value ? 1 : 0));
    }

    public void m_128359_(String key, String value) { // putString
        tags.put(key, new Value(TAG_STRING, value));
    }

    private Number number(String key) {
        if (tags.get(key) instanceof Value v && v.value() instanceof Number n) {
            return n;
        }
        return 0;
    }

    public byte m_128445_(String key) { // getByte: 0 when absent
        return number(key).byteValue();
    }

    public int m_128451_(String key) { // getInt: 0 when absent
        return number(key).intValue();
    }

    public float m_128457_(String key) { // getFloat: 0 when absent
        return number(key).floatValue();
    }

    public boolean m_128471_(String key) { // getBoolean: false when absent
        return m_128445_(key) != 0;
    }

    public String m_128461_(String key) { // getString: "" when absent
        if (tags.get(key) instanceof Value v && v.value() instanceof String s) {
            return s;
        }
        return "";
    }

    public CompoundTag m_128469_(String key) { // getCompound: a new empty compound when absent
        if (tags.get(key) instanceof CompoundTag tag) {
            return tag;
        }
        return new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) { // getList: empty when absent or of another element type
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public boolean m_128441_(String key) { // contains
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int type) { // contains with type; 99 means any number
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        byte id = tag.m_7060_();
        if (id == type) {
            return true;
        }
        return type == 99 && (id == TAG_BYTE || id == TAG_INT || id == TAG_FLOAT);
    }

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() { // copy (deep)
        CompoundTag copy = new CompoundTag();
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            copy.tags.put(e.getKey(), e.getValue().m_6426_());
        }
        return copy;
    }

    // Payload: (type, name, payload)* then a 0 byte, as in the game's format.
    @Override
    public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().m_6434_(out);
        }
        out.writeByte(0);
    }

    static CompoundTag read(DataInput in, int depth) throws IOException {
        if (depth > 512) {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        }
        CompoundTag tag = new CompoundTag();
        byte type;
        while ((type = in.readByte()) != 0) {
            String key = in.readUTF();
            tag.tags.put(key, readPayload(type, in, depth + 1));
        }
        return tag;
    }

    static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        return switch (type) {
            case TAG_BYTE -> new Value(TAG_BYTE, in.readByte());
            case TAG_INT -> new Value(TAG_INT, in.readInt());
            case TAG_FLOAT -> new Value(TAG_FLOAT, in.readFloat());
            case TAG_STRING -> new Value(TAG_STRING, in.readUTF());
            case TAG_LIST -> ListTag.read(in, depth);
            case TAG_COMPOUND -> read(in, depth);
            default -> throw new IOException("unknown tag type " + type);
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
