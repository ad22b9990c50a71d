// Stand-in for Forge's CapabilityToken (Forge is not served here): an anonymous subclass names a capability's type.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    /** The class name of T, read from the anonymous subclass. */
    protected final String getType() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType parameterized) {
            type = parameterized.getRawType();
        }
        if (!(type instanceof Class<?> cls)) {
            throw new IllegalStateException("Cannot read the type of capability token " + getClass().getName());
        }
        return cls.getName();
    }
}
