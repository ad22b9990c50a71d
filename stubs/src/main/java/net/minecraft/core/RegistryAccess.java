// Stand-in for Minecraft's RegistryAccess (the game is not served here): only what alnotro calls.
package net.minecraft.core;

public class RegistryAccess
{
}
