// Stand-in for Minecraft's EquipmentSlot (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity;

public enum EquipmentSlot
{
    MAINHAND(false, 0, "mainhand"), OFFHAND(false, 1, "offhand"), FEET(true, 0, "feet"), LEGS(true, 1, "legs"), CHEST(true, 2, "chest"),
    HEAD(true, 3, "head");

    private final boolean armor;
    private final int index;
    private final String name;

    EquipmentSlot(boolean armor, int index, String name)
    {
        this.armor = armor;
        this.index = index;
        this.name = name;
    }

    /** True for the four armor slots, false for the two hands. */
    public boolean isArmor() { return armor; }
    /** Index among the hands (0 main, 1 off) or among the armor slots (0 feet .. 3 head). */
    public int index() { return index; }
    public String m_20751_() { return name; } // getName
}
