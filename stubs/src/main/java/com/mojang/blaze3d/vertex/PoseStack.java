// Stand-in for Minecraft's PoseStack (the game is not served here): only what alnotro calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack
{
    private final Deque<PoseStack.Pose> poses = new ArrayDeque<>();

    public PoseStack()
    {
        poses.addLast(new PoseStack.Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() // pushPose
    {
        PoseStack.Pose last = poses.getLast();
        poses.addLast(new PoseStack.Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    public void m_85837_(double a0, double a1, double a2) { m_252880_((float) a0, (float) a1, (float) a2); } // translate

    public void m_85841_(float a0, float a1, float a2) // scale
    {
        PoseStack.Pose last = poses.getLast();
        last.pose.scale(a0, a1, a2);
        if (a0 == a1 && a1 == a2)
        {
            if (a0 < 0.0F)
            {
                last.normal.scale(-1.0F);
            }
        }
        else
        {
            // The game also multiplies these factors by the inverse cube root of their product;
            // this stub uses the plain reciprocals.
            last.normal.scale(1.0F / a0, 1.0F / a1, 1.0F / a2);
        }
    }

    public void m_85849_() // popPose
    {
        // Unlike the game, which just removes the pose, this stub refuses to pop the base one.
        if (poses.size() == 1)
        {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        poses.removeLast();
    }

    public PoseStack.Pose m_85850_() { return poses.getLast(); } // last

    public void m_252781_(Quaternionf a0) // mulPose
    {
        PoseStack.Pose last = poses.getLast();
        last.pose.rotate(a0);
        last.normal.rotate(a0);
    }

    public void m_252880_(float a0, float a1, float a2) { poses.getLast().pose.translate(a0, a1, a2); } // translate

    public boolean m_85851_() { return poses.size() == 1; } // clear (true when only the base pose is left)

    public static final class Pose
    {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal)
        {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; } // pose
        public Matrix3f m_252943_() { return normal; } // normal
    }
}
