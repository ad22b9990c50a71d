// Stand-in for Minecraft's RenderLayer (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;

public abstract class RenderLayer<T, M>
{
    private final RenderLayerParent<T, M> renderer;

    public RenderLayer(net.minecraft.client.renderer.entity.RenderLayerParent<T, M> parent)
    {
        this.renderer = parent;
    }

    public void m_6494_(PoseStack a0, MultiBufferSource a1, int a2, T a3, float a4, float a5, float a6, float a7, float a8, float a9) { } // render
    public M m_117386_() { return renderer.m_7200_(); } // getParentModel
}
