// Stand-in for Minecraft's AttributeModifier (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Objects;
import java.util.UUID;

/** An amount added to an attribute by one of three operations; two modifiers are equal when their ids are. */
public class AttributeModifier
{
    private final UUID id;
    private final String name;
    private final double amount;
    private final AttributeModifier.Operation operation;

    public AttributeModifier(UUID id, String name, double amount, AttributeModifier.Operation operation)
    {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID m_22209_() { return id; } // getId
    public String m_22214_() { return name; } // getName
    public AttributeModifier.Operation m_22217_() { return operation; } // getOperation
    public double m_22218_() { return amount; } // getAmount

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        return o instanceof AttributeModifier other && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() { return id != null ? id.hashCode() : 0; }

    @Override
    public String toString()
    {
        return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}";
    }

    /** ADDITION (0) adds to the base, MULTIPLY_BASE (1) adds base * amount, MULTIPLY_TOTAL (2) multiplies by 1 + amount. */
    public static enum Operation
    {
        ADDITION(0), MULTIPLY_BASE(1), MULTIPLY_TOTAL(2);

        private final int value;

        Operation(int value) { this.value = value; }

        public int m_22235_() { return value; } // toValue

        public static AttributeModifier.Operation m_22236_(int a0) // fromValue
        {
            for (AttributeModifier.Operation operation : values())
            {
                if (operation.value == a0) return operation;
            }
            throw new IllegalArgumentException("No operation with value " + a0);
        }
    }
}
