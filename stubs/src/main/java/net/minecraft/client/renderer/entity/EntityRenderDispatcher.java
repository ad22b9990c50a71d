// Stand-in for Minecraft's EntityRenderDispatcher (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import org.joml.Quaternionf;

public class EntityRenderDispatcher implements PreparableReloadListener
{
    /** The camera's turn; the stand-in camera is not turned (identity). */
    private final Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf m_253208_() { return cameraOrientation; } // cameraOrientation

    /** Nothing is loaded for drawing here. */
    @Override
    public void reloadNow(ResourceManager manager) { }
}
