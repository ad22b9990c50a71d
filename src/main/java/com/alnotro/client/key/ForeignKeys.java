package com.alnotro.client.key;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

/**
 * Quita la asignación de la tecla de apertura de Curios si tiene alguna.
 *
 * <p>Corre una sola vez, en cuanto las opciones del cliente están disponibles.
 * Aquí no se toca nada salvo la asignación de esa tecla; si cambia, se
 * reconstruye el mapa de teclas y se guardan las opciones.
 */
public final class ForeignKeys {

    /** Identificador de idioma de la tecla de apertura de Curios en las opciones de control. */
    private static final String CURIOS_OPEN = "key.curios.open.desc";

    private static boolean done;

    private ForeignKeys() {}

    /** Desasigna la tecla de apertura de Curios. */
    public static void unbindUnwanted() {
        if (done) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        Options options = mc.f_91066_;
        if (options == null || options.f_92059_ == null) {
            return; // las opciones del cliente aún no están montadas; se reintentará en la siguiente llamada
        }
        // Set before scanning, so a call that finds no matching mapping still counts; later calls
        // return at once for the rest of the process.
        done = true;

        boolean changed = false;
        for (KeyMapping key : options.f_92059_) {
            if (CURIOS_OPEN.equals(key.m_90860_()) && !key.m_90862_()) {
                key.m_90848_(InputConstants.f_84822_);
                changed = true;
            }
        }
        // Rebuild and save only when a mapping was reassigned; a run that changes nothing leaves
        // the saved options untouched.
        if (changed) {
            KeyMapping.m_90854_();
            options.m_92169_();
        }
    }
}
