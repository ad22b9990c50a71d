// Stand-in for Minecraft's MobType (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity;

public class MobType
{
    public static final MobType UNDEFINED = new MobType();
    public static final MobType f_21641_ = new MobType(); // UNDEAD
}
