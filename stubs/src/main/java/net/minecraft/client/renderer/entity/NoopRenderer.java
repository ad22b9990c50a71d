// Stand-in for Minecraft's NoopRenderer (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity;

public class NoopRenderer<T> extends EntityRenderer<T>
{
    public NoopRenderer(EntityRendererProvider.Context context) { }
}
