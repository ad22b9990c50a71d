package com.alnotro.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.alnotro.capability.AccessoryInventory;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.accessory.AccessoryType;
import com.alnotro.core.accessory.IAccessory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renderizado de accesorios sobre el jugador.
 *
 * <p>Se renderiza el {@link net.minecraft.world.item.ItemStack} del accesorio
 * anclado a las partes del {@link PlayerModel}:
 *
 * <ul>
 *   <li><b>Capa</b>: anclada al torso, en la espalda, con un leve balanceo.</li>
 *   <li><b>Cinturón</b>: anclado a la cintura, en la parte frontal del torso.</li>
 *   <li><b>Pendiente</b>: anclado a un lado de la cabeza.</li>
 * </ul>
 *
 * Las medidas se afinan a ojo en cliente.
 */
@OnlyIn(Dist.CLIENT)
public class AccessoryLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public AccessoryLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int packedLight,
            AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
            float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Solo el jugador local: los accesorios salen de la caché del cliente.
        Minecraft mc = Minecraft.m_91087_();
        // Also returns before any local player exists; matching by entity id keeps accessories off
        // every other player's model.
        if (mc.f_91074_ == null || player.m_19879_() != mc.f_91074_.m_19879_()) return;
        AccessoryInventory acc = ClientProgressCache.accessories();
        // The slot index picks the anchor through AccessorySlot.byIndex, so inventory slot order
        // must match those indices.
        for (int i = 0; i < acc.getSlots(); i++) {
            ItemStack stack = acc.getStackInSlot(i);
            // Empty slots, items that are not IAccessory, and accessories whose shouldRender
            // returns false draw nothing.
            if (stack.m_41619_() || !(stack.m_41720_() instanceof IAccessory accessory)
                    || !accessory.shouldRender(stack)) continue;
            AccessoryType type = AccessorySlot.byIndex(i).type();
            switch (type) {
                case CLOAK -> renderCloak(pose, buffer, packedLight, player, stack);
                case BELT -> renderBelt(pose, buffer, packedLight, stack);
                case EARRING -> renderEarring(pose, buffer, packedLight, stack);
                // Any other type has no anchor and is skipped.
                default -> {
                }
            }
        }
    }

    /** Capa: cuelga de los hombros con un balanceo sutil según el tiempo de vida del jugador. */
    private void renderCloak(PoseStack pose, MultiBufferSource buffer, int light,
            AbstractClientPlayer player, ItemStack stack) {
        pose.m_85836_();
        // Sigue la pose del torso.
        m_117386_().f_102810_.m_104299_(pose);
        // Subimos a los hombros y llevamos el item a la espalda. Z+ = espalda.
        pose.m_85837_(0.0D, 0.35D, 0.18D);
        // Balanceo muy sutil para que no quede rígido.
        float sway = (float) Math.sin(player.f_19797_ * 0.05D) * 4.0F;
        // With sway between -4 and 4 the angle stays within 176–184 degrees; the sine repeats
        // every 2π/0.05 ≈ 126 ticks.
        pose.m_252781_(Axis.f_252529_.m_252977_(180.0F + sway)); // X: voltear item + balanceo
        // Stretched 1.6 tall and 1.15 wide so the item covers the back; depth is left at 1.
        pose.m_85841_(1.15F, 1.6F, 1.0F);
        renderItem(pose, buffer, light, stack);
        pose.m_85849_();
    }

    /** Cinturón: ancla a la cintura, al centro-frente del torso. */
    private void renderBelt(PoseStack pose, MultiBufferSource buffer, int light, ItemStack stack) {
        // Same torso anchor as the cloak, but the negative Z offset below puts it on the front
        // instead of the back.
        pose.m_85836_();
        // Sigue la pose del torso.
        m_117386_().f_102810_.m_104299_(pose);
        // Bajamos a la cintura y llevamos el item al frente. Z+ = espalda.
        pose.m_85837_(0.0D, 0.72D, -0.16D);
        pose.m_252781_(Axis.f_252529_.m_252977_(180.0F)); // X: voltear el item
        pose.m_85841_(0.7F, 0.35F, 0.7F);   // ancho del torso, fino
        renderItem(pose, buffer, light, stack);
        pose.m_85849_();
    }

    /** Pendiente: ancla a una oreja, saliendo hacia el lado. */
    private void renderEarring(PoseStack pose, MultiBufferSource buffer, int light, ItemStack stack) {
        pose.m_85836_();
        // Following the head pose makes the earring turn with the head; the offset below uses +X
        // only, so it sits on one side.
        m_117386_().f_102808_.m_104299_(pose); // head
        // Anclado al lado de la oreja.
        pose.m_85837_(0.16D, 0.16D, 0.0D);
        pose.m_252781_(Axis.f_252529_.m_252977_(180.0F)); // X: voltear el item
        pose.m_85841_(0.22F, 0.22F, 0.22F); // reducido al tamaño de una oreja
        renderItem(pose, buffer, light, stack);
        pose.m_85849_();
    }

    /**
     * Every accessory draws in the FIXED display context with the default overlay.
     */
    private static void renderItem(PoseStack pose, MultiBufferSource buffer, int light, ItemStack stack) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_,
                pose, buffer, mc.f_91073_, 0);
    }
}
