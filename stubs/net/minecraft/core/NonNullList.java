// Stand-in for Minecraft 1.20.1's NonNullList (a list refusing null elements); not the real class.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;
    private final boolean fixedSize;

    private NonNullList(List<E> list, E defaultValue, boolean fixedSize) {
        this.list = list;
        this.defaultValue = defaultValue;
        this.fixedSize = fixedSize;
    }

    public static <E> NonNullList<E> m_122779_() { // create: a growable list
        return new NonNullList<>(new ArrayList<>(), null, false);
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> m_122780_(int size, E defaultValue) { // withSize: fixed size, filled
        Objects.requireNonNull(defaultValue);
        Object[] values = new Object[size];
        Arrays.fill(values, defaultValue);
        return new NonNullList<>(Arrays.asList((E[]) values), defaultValue, true);
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        Objects.requireNonNull(value);
        return list.set(index, value);
    }

    @Override
    public void add(int index, E value) {
        Objects.requireNonNull(value);
        list.add(index, value);
    }

    @Override
    public E remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void clear() {
        if (fixedSize) {
            for (int i = 0; i < size(); i++) {
                set(i, defaultValue);
            }
        } else {
            super.clear();
        }
    }
}
