// Stand-in for Minecraft's EntityRenderDispatcher (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import org.joml.Quaternionf;

public class EntityRenderDispatcher implements PreparableReloadListener
{
    /** The camera's turn; the stand-in camera is not turned (identity). */
    private final Quaternionf cameraOrientation = new Quaternionf();

    /** Draws entities that have no renderer of their own here (mobs): only their name tag. */
    private final EntityRenderer<Entity> plainRenderer = new EntityRenderer<>() { };

    public Quaternionf m_253208_() { return cameraOrientation; } // cameraOrientation

    /**
     * Stand-in hook, the game drawing one entity in a frame: a client player with the host's
     * player renderer (its layers, then its name tag), any other entity with a plain renderer.
     */
    @SuppressWarnings("unchecked")
    public void renderEntity(Entity entity, float partialTick, PoseStack pose, MultiBufferSource buffer, int light)
    {
        EntityRenderer<? super Entity> renderer = entity instanceof AbstractClientPlayer
                ? (EntityRenderer<? super Entity>) Minecraft.m_91087_().playerRenderers.get("default") : plainRenderer;
        pose.m_85836_();
        renderer.m_7392_(entity, entity.m_146908_(), partialTick, pose, buffer, light);
        pose.m_85849_();
    }

    /** Nothing is loaded for drawing here. */
    @Override
    public void reloadNow(ResourceManager manager) { }
}
