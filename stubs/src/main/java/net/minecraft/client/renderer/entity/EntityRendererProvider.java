// Stand-in for Minecraft's EntityRendererProvider (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider<T>
{
    EntityRenderer<T> m_174009_(EntityRendererProvider.Context context); // create

    public static class Context
    {
    }
}
