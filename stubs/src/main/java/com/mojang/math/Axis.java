// Stand-in for Minecraft's Axis (the game is not served here): only what alnotro calls.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis
{
    Axis f_252529_ = radians -> new Quaternionf().rotationX(radians); // XP
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians); // YP
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians); // ZP

    Quaternionf m_252961_(float radians); // rotation

    default Quaternionf m_252977_(float a0) { return m_252961_((float) Math.toRadians(a0)); } // rotationDegrees
}
