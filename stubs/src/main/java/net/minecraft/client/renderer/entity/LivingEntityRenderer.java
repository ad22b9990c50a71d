// Stand-in for Minecraft's LivingEntityRenderer (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

/** Holds a model and its layers; rendering draws nothing but runs every layer. */
public abstract class LivingEntityRenderer<T, M> extends EntityRenderer<T> implements RenderLayerParent<T, M>
{
    protected M f_115290_; // model
    public final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>(); // layers

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius)
    {
        this.f_115290_ = model;
    }

    public boolean m_115326_(RenderLayer<T, M> a0) { return f_115291_.add(a0); } // addLayer

    @Override
    public M m_7200_() { return f_115290_; } // getModel

    /** render: each layer in turn (limb swing, head turn and age 0), then the name tag. */
    @Override
    public void m_7392_(T a0, float a1, float a2, PoseStack a3, MultiBufferSource a4, int a5)
    {
        for (RenderLayer<T, M> layer : f_115291_)
        {
            layer.m_6494_(a3, a4, a5, a0, 0.0F, 0.0F, a2, 0.0F, 0.0F, 0.0F);
        }
        super.m_7392_(a0, a1, a2, a3, a4, a5);
    }
}
