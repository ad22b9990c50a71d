// Stand-in for Minecraft's TextureAtlasSprite (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite
{
}
