// Stand-in for Minecraft's ThrownItemRenderer (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity;

public class ThrownItemRenderer<T> extends EntityRenderer<T>
{
    public ThrownItemRenderer(EntityRendererProvider.Context context) { }
}
