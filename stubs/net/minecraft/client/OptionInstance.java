// Stand-in for Minecraft 1.20.1's OptionInstance (SRG names as the mod calls them); not the real class.
package net.minecraft.client;

/** One option value with its caption key. */
public class OptionInstance<T> {
    private final String captionKey;
    private T value;

    public OptionInstance(String captionKey, T initialValue) {
        this.captionKey = captionKey;
        this.value = initialValue;
    }

    public T m_231551_() { // get
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return captionKey;
    }
}
