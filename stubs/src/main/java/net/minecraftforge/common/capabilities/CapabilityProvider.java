// Stand-in for Forge's CapabilityProvider (Forge is not served here): base of objects that carry attached capabilities.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * The subclass calls {@link #gatherCapabilities()} at the end of its constructor, which posts
 * AttachCapabilitiesEvent on the Forge bus; the attached providers answer getCapability in attach
 * order and are saved under their keys.
 */
public abstract class CapabilityProvider<B extends ICapabilityProvider> implements ICapabilityProvider {
    private final Class<B> baseClass;
    /** Null until gathered, and when nothing was attached. */
    private Map<ResourceLocation, ICapabilityProvider> capabilities;
    private final List<Runnable> invalidationListeners = new ArrayList<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = event.getCapabilities().isEmpty() ? null : new LinkedHashMap<>(event.getCapabilities());
        invalidationListeners.addAll(event.getListeners());
    }

    /** Empty while invalidated. */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!valid || capabilities == null) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    /** Hides the capabilities (the object was removed) and runs the attach listeners. */
    public void invalidateCaps() {
        valid = false;
        invalidationListeners.forEach(Runnable::run);
    }

    /** Shows the capabilities again (e.g. to copy data from a dead player). */
    public void reviveCaps() {
        valid = true;
    }

    public boolean areCapsValid() {
        return valid;
    }

    /** The saved data of every serializable provider under its key; null when nothing is attached. */
    @SuppressWarnings("unchecked")
    @Nullable
    protected final CompoundTag serializeCaps() {
        if (capabilities == null) {
            return null;
        }
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                tag.m_128365_(key.toString(), ((INBTSerializable<Tag>) serializable).serializeNBT());
            }
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    protected final void deserializeCaps(CompoundTag tag) {
        if (capabilities == null) {
            return;
        }
        capabilities.forEach((key, provider) -> {
            Tag saved = tag.m_128423_(key.toString());
            if (saved != null && provider instanceof INBTSerializable<?> serializable) {
                ((INBTSerializable<Tag>) serializable).deserializeNBT(saved);
            }
        });
    }
}
