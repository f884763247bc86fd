// Stand-in for Forge's CapabilityToken; not the real class. An anonymous subclass records the capability's type.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    protected CapabilityToken() {
    }

    /** The type name written in the anonymous subclass, e.g. "yblk.features.wetness.Wetness". */
    String getType() {
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType parameterized)) {
            throw new IllegalStateException("CapabilityToken must be created as an anonymous subclass with a type");
        }
        return parameterized.getActualTypeArguments()[0].getTypeName();
    }
}
