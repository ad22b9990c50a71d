// Stand-in for Minecraft's RenderLayerParent (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<T, M>
{
    M m_7200_(); // getModel
}
