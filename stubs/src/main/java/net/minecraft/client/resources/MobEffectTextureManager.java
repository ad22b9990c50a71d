// Stand-in for Minecraft's MobEffectTextureManager (the game is not served here): only what alnotro calls.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager implements PreparableReloadListener
{
    /** There are no textures here: every effect gets the same empty sprite. */
    private final TextureAtlasSprite sprite = new TextureAtlasSprite();

    public TextureAtlasSprite m_118732_(MobEffect a0) { return sprite; } // get

    /** Nothing is loaded for drawing here. */
    @Override
    public void reloadNow(ResourceManager manager) { }
}
