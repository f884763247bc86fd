// Stand-in for Minecraft 1.20.1's OptionInstance (SRG names as the mod calls them); not the real class.
package net.minecraft.client;

/** One option value. */
public class OptionInstance<T> {
    private T value;

    public OptionInstance(T initialValue) {
        this.value = initialValue;
    }

    public T m_231551_() { // get
        return value;
    }
}
