// Stand-in for Minecraft's Stat (the game is not served here): only what alnotro calls.
package net.minecraft.stats;

public class Stat<T>
{
    private final StatType<T> type;
    private final T value;

    public Stat(StatType<T> type, T value)
    {
        this.type = type;
        this.value = value;
    }

    public StatType<T> m_12859_() { return type; } // getType
    public T m_12867_() { return value; } // getValue

    @Override
    public String toString()
    {
        return "Stat{" + value + "}";
    }
}
