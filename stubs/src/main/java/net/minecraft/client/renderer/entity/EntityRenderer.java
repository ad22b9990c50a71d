// Stand-in for Minecraft's EntityRenderer (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderer<T>
{
    /**
     * render: draws nothing but the name tag, which Forge's RenderNameTagEvent decides on (DENY
     * hides it, ALLOW shows it, DEFAULT shows it while the custom name is visible); a shown tag
     * goes through the font.
     */
    public void m_7392_(T a0, float a1, float a2, PoseStack a3, MultiBufferSource a4, int a5)
    {
        Entity entity = (Entity) a0;
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_5446_(), this, a3, a4, a5, a2);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.ALLOW || event.getResult() != Event.Result.DENY && entity.m_20151_())
        {
            Font font = Minecraft.m_91087_().f_91062_;
            font.m_272077_(event.getContent(), -font.m_92852_(event.getContent()) / 2.0F, 0.0F, 0x20FFFFFF, false,
                    a3.m_85850_().m_252922_(), a4, Font.DisplayMode.SEE_THROUGH, 0, a5);
        }
    }
}
