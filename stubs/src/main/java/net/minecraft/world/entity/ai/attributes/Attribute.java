// Stand-in for Minecraft's Attribute (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.ai.attributes;

/** A stat an entity can carry: a translation key, a default base value and whether clients are told about it. */
public class Attribute
{
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue)
    {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double m_22082_() { return defaultValue; } // getDefaultValue
    public boolean m_22086_() { return syncable; } // isClientSyncable

    public Attribute m_22084_(boolean a0) // setSyncable
    {
        syncable = a0;
        return this;
    }

    /** Brings a computed value into the attribute's allowed range (plain attributes take any value). */
    public double m_6740_(double a0) { return a0; } // sanitizeValue

    public String m_22087_() { return descriptionId; } // getDescriptionId

    @Override
    public String toString() { return descriptionId; }
}
