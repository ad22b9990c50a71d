// Stand-in for Minecraft's LocalPlayer (the game is not served here): only what alnotro calls.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer
{
    public LocalPlayer(net.minecraft.client.multiplayer.ClientLevel level, com.mojang.authlib.GameProfile profile) { super(level, profile); }
}
