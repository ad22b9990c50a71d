// Stand-in for Minecraft's PlayerRenderer (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>
{
    /** The host builds one per skin ("default", "slim"). */
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim)
    {
        super(context, new PlayerModel<>(), 0.5F);
    }
}
