// Stand-in for Minecraft's RangedAttribute (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.ai.attributes;

/** An attribute whose value is clamped to [min, max]; the default must lie in that range. */
public class RangedAttribute extends Attribute
{
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max)
    {
        super(descriptionId, defaultValue);
        this.minValue = min;
        this.maxValue = max;
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        if (defaultValue < min) throw new IllegalArgumentException("Default value cannot be lower than minimum value!");
        if (defaultValue > max) throw new IllegalArgumentException("Default value cannot be bigger than maximum value!");
    }

    public double m_147362_() { return minValue; } // getMinValue
    public double m_147361_() { return maxValue; } // getMaxValue

    @Override
    public double m_6740_(double a0) // sanitizeValue
    {
        return Double.isNaN(a0) ? minValue : Math.max(minValue, Math.min(maxValue, a0));
    }
}
