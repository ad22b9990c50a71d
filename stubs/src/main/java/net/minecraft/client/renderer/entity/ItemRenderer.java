// Stand-in for Minecraft's ItemRenderer (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Draws nothing: records every stack rendered in the world, in order. */
public class ItemRenderer implements PreparableReloadListener
{
    public final List<ItemStack> rendered = new ArrayList<>();

    public void m_269128_(ItemStack a0, ItemDisplayContext a1, int a2, int a3, PoseStack a4, MultiBufferSource a5, Level a6, int a7) { rendered.add(a0); } // renderStatic

    /** Nothing is loaded for drawing here. */
    @Override
    public void reloadNow(ResourceManager manager) { }
}
