// Stand-in for Minecraft's ModelPart (the game is not served here): only what alnotro calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Quaternionf;

/** A model part's pivot (in 1/16 block) and rotation (radians); it has no cubes here. */
public class ModelPart
{
    public float f_104200_; // x
    public float f_104201_; // y
    public float f_104202_; // z
    public float f_104203_; // xRot
    public float f_104204_; // yRot
    public float f_104205_; // zRot

    /** translateAndRotate: moves the pose to the pivot and turns it Z, then Y, then X. */
    public void m_104299_(PoseStack a0)
    {
        a0.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F)
        {
            a0.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    public static interface Visitor
    {
    }
}
