// Stand-in for Minecraft's Holder (the game is not served here): only what alnotro calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T>
{
    default T m_203334_() { return null; } // value
    default boolean m_203373_(ResourceLocation a0) { return false; } // is
    default Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); } // unwrapKey
    default boolean m_203656_(TagKey<T> a0) { return false; } // is

    /** A registered value with its key; its tags are those bound to TagKey for its registry. */
    public static class Reference<T> implements Holder<T>
    {
        private final ResourceKey<T> key;
        private final T value;

        /** Stand-in constructor: the holder of an already registered value. */
        public Reference(ResourceKey<T> key, T value)
        {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> m_205785_() { return key; } // key

        @Override
        public T m_203334_() { return value; } // value

        @Override
        public boolean m_203373_(ResourceLocation a0) { return key.m_135782_().equals(a0); } // is

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); } // unwrapKey

        @Override
        public boolean m_203656_(TagKey<T> a0) { return a0.contains(value); } // is

        @Override
        public String toString()
        {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
