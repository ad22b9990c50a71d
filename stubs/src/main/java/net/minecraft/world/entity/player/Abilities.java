// Stand-in for Minecraft's Abilities (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.player;

public class Abilities
{
    public boolean f_35934_; // invulnerable
    public boolean f_35937_; // instabuild
}
