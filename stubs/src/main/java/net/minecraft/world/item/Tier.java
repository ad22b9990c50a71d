// Stand-in for Minecraft's Tier (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

/** A tool material: durability, mining speed, attack bonus and mining level. */
public interface Tier
{
    int m_6609_(); // getUses
    float m_6624_(); // getSpeed
    float m_6631_(); // getAttackDamageBonus
    int m_6604_(); // getLevel
    int m_6601_(); // getEnchantmentValue
}
