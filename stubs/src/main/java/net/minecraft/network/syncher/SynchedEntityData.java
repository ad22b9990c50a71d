// Stand-in for Minecraft's SynchedEntityData (the game is not served here): only what alnotro calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

/** The values an entity defines by accessor; one counter hands out accessor ids for every class. */
public class SynchedEntityData
{
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity)
    {
        this.entity = entity;
    }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> a0, EntityDataSerializer<T> a1) // defineId
    {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), a1);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> a0) // get
    {
        if (!values.containsKey(a0.m_135015_()))
        {
            throw new IllegalStateException("Data " + a0.m_135015_() + " not defined for " + entity);
        }
        return (T) values.get(a0.m_135015_());
    }

    public <T> void m_135372_(EntityDataAccessor<T> a0, T a1) // define
    {
        if (values.containsKey(a0.m_135015_()))
        {
            throw new IllegalArgumentException("Duplicate id value for " + a0.m_135015_() + " in " + entity);
        }
        values.put(a0.m_135015_(), a1);
    }

    public <T> void m_135381_(EntityDataAccessor<T> a0, T a1) // set
    {
        if (!values.containsKey(a0.m_135015_()))
        {
            throw new IllegalStateException("Data " + a0.m_135015_() + " not defined for " + entity);
        }
        values.put(a0.m_135015_(), a1);
    }
}
