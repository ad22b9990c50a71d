package com.alnotro.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.alnotro.AlnoTro;
import com.alnotro.capability.MobData;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.config.ClientConfig;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.rarity.MobRarity;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Hologramas de mobs sobre su cabeza: "Lv.X + icono + nombre (color de rareza) +
 * afijos". Anulamos la etiqueta de Vanilla en el {@link RenderNameTagEvent} para
 * pintar la nuestra en su lugar. Usa los datos sincronizados
 * ({@link ClientProgressCache#mobData}) sin consultar al servidor.
 *
 * <p>Más allá de 12 bloques la escala compensa la distancia para que el tamaño
 * en pantalla no baje. Cada ajuste del holograma (modo, distancia, escala,
 * barra de salud, calavera, afijos) se lee aquí vía {@link ClientConfig}.
 */
@Mod.EventBusSubscriber(modid = "alnotro", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MobNameplateRenderer {

    /** Segmentos de la barra de salud. */
    private static final int BAR_SEGMENTS = 10;

    private MobNameplateRenderer() {
    }

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        Entity entity = event.getEntity();
        if (!(entity instanceof LivingEntity living) || entity instanceof Player) {
            return; // solo mobs, no jugadores
        }
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null) {
            return; // respeta F1
        }

        // Modo: desactivado, solo élite o solo al apuntar.
        ClientConfig.HologramMode mode = AlnoTroConfig.CLIENT.hologramMode.get();
        if (mode == ClientConfig.HologramMode.OFF) {
            return;
        }
        MobData data = ClientProgressCache.mobData(entity.m_19879_());
        if (data == null || !data.isInitialised()) {
            return; // sin datos sincronizados
        }
        if (mode == ClientConfig.HologramMode.ELITE_ONLY && !data.getRarity().isElite()) {
            return;
        }
        // "Solo si apuntas": el mob que tienes en la mira.
        boolean lookedAt = mc.f_91077_ instanceof EntityHitResult hit && hit.m_82443_() == entity;
        if (mode == ClientConfig.HologramMode.LOOKING_AT && !lookedAt) {
            return;
        }
        // Corte por distancia a la cámara.
        double renderDistance = AlnoTroConfig.CLIENT.hologramRenderDistance.get();
        // Distance is measured from the camera, not the player, and compared squared: a 32-block
        // limit becomes 1024.
        double distanceSq = entity.m_20238_(mc.f_91063_.m_109153_().m_90583_());
        if (distanceSq > renderDistance * renderDistance) {
            return;
        }

        // Reached only after every filter passes; each earlier return leaves the vanilla tag in
        // place, so a filtered-out mob still shows its normal name.
        event.setResult(Event.Result.DENY); // anulamos la etiqueta de Vanilla

        MobRarity rarity = data.getRarity();
        // Dificultad: color de la etiqueta de nivel según la diferencia con el
        // jugador, y calavera de aviso si el mob le supera por mucho.
        PlayerProgress me = ClientProgressCache.progress();
        // Positive when the mob is higher: mob 25 against player 15 gives 10 (red), mob 5 gives
        // -10 (dark grey); -9 to 9 stays yellow.
        int levelGap = data.getLevel() - me.getLevel();
        ChatFormatting levelColor;
        if (levelGap >= 10) {
            levelColor = ChatFormatting.RED;          // amenaza mortal
        } else if (levelGap <= -10) {
            levelColor = ChatFormatting.DARK_GRAY;    // totalmente farmeable
        } else {
            levelColor = ChatFormatting.YELLOW;
        }
        MutableComponent title = Component.m_237113_("[Lv." + data.getLevel() + "] ")
                .m_130940_(levelColor);
        if (levelGap >= 10 && AlnoTroConfig.CLIENT.hologramDangerSkull.get()) {
            title.m_7220_(Component.m_237113_("\u2620 ").m_130940_(ChatFormatting.DARK_RED));
        }
        title.m_7220_(Component.m_237113_(rarity.icon() + " ").m_130940_(rarity.color()));
        title.m_7220_(entity.m_5446_().m_6881_().m_130940_(rarity.color()));

        // Escala compensada con la distancia a partir de 12 bloques.
        float scale = (float) AlnoTroConfig.CLIENT.hologramScale.get().doubleValue();
        // Up to 12 blocks the factor is 1; at 24 blocks it is 2, so the on-screen size holds
        // steady farther out.
        scale *= (float) Math.max(1.0D, Math.sqrt(distanceSq) / 12.0D);

        PoseStack pose = event.getPoseStack();
        Font font = mc.f_91062_;
        pose.m_85836_();
        pose.m_85837_(0.0D, entity.m_20206_() + 0.6D, 0.0D);
        pose.m_252781_(mc.m_91290_().m_253208_()); // siempre de cara a la cámara
        // Negative X and Y flip the text so it reads left to right and upright; 0.025 is the world
        // size of one font pixel before scaling.
        pose.m_85841_(-0.025F * scale, -0.025F * scale, 0.025F * scale);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // The factor is scaled to 0–255 and shifted into the alpha byte with black RGB; 0.25 gives
        // 63 << 24.
        int bg = (int) (mc.f_91066_.m_92141_(0.25F) * 255.0F) << 24;
        int light = event.getPackedLight();
        int titleColor = lookedAt ? 0xFFFFFF : 0xE0E0E0; // la mirada ilumina su nombre
        // Con la barra debajo, el nombre sube para hacer sitio; sin ella queda
        // centrado sobre la cabeza.
        boolean bar = AlnoTroConfig.CLIENT.hologramHealthBar.get();
        // Lines are 10 units apart: title at -10, bar at 0, affixes at 10; without the bar the
        // title takes 0 and the affixes stay at 10.
        float titleY = bar ? -10.0F : 0.0F;
        font.m_272077_(title, -font.m_92852_(title) / 2f, titleY, titleColor, false, matrix,
                event.getMultiBufferSource(), Font.DisplayMode.NORMAL, bg, light);

        // Barra de salud bajo el nombre.
        if (bar) {
            Component hp = healthBar(living, rarity);
            font.m_272077_(hp, -font.m_92852_(hp) / 2f, 0.0F, 0xFFFFFF, false, matrix,
                    event.getMultiBufferSource(), Font.DisplayMode.NORMAL, bg, light);
        }

        // Línea de afijos (minimalista, debajo).
        if (!data.getAffixes().isEmpty() && AlnoTroConfig.CLIENT.hologramAffixes.get()) {
            Component affixes = affixLine(data);
            font.m_272077_(affixes, -font.m_92852_(affixes) / 2f, 10.0F, 0xAA88FF, false, matrix,
                    event.getMultiBufferSource(), Font.DisplayMode.NORMAL, bg, light);
        }
        pose.m_85849_();
    }

    /** Afijos separados por coma, minimalistas (sin etiquetas). */
    private static Component affixLine(MobData data) {
        MutableComponent line = Component.m_237119_();
        boolean first = true;
        for (ResourceLocation affix : data.getAffixes()) {
            if (!first) {
                line.m_7220_(Component.m_237113_(", "));
            }
            // Only the path of each affix id goes into the translation key; its namespace is
            // dropped.
            line.m_7220_(Component.m_237115_(AlnoTro.key("mob_affix", affix.m_135815_())));
            first = false;
        }
        return line;
    }

    /**
     * Barra de salud de texto con el HP numérico: segmentos rellenos en rojo, vacíos
     * en gris oscuro y la vida actual en el color de la rareza.
     */
    private static Component healthBar(LivingEntity entity, MobRarity rarity) {
        // A max health of zero or less gives an empty bar instead of dividing by zero.
        float ratio = entity.m_21233_() <= 0.0F ? 0.0F : entity.m_21223_() / entity.m_21233_();
        // Rounded to whole segments, e.g. 7 of 20 HP is 3.5 and fills 4; the clamp keeps health
        // above max or below zero within 0–10.
        int filled = Math.max(0, Math.min(BAR_SEGMENTS, Math.round(ratio * BAR_SEGMENTS)));
        MutableComponent bar = Component.m_237119_();
        bar.m_7220_(Component.m_237113_("▰".repeat(filled)).m_130940_(ChatFormatting.RED));
        bar.m_7220_(Component.m_237113_("▱".repeat(BAR_SEGMENTS - filled)).m_130940_(ChatFormatting.DARK_GRAY));
        // The number is truncated, so 6.7 HP shows as 6.
        bar.m_7220_(Component.m_237113_(" " + (int) entity.m_21223_()).m_130940_(rarity.color()));
        return bar;
    }
}
