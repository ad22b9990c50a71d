// Stand-in for Minecraft's EntityRenderer (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T>
{
}
