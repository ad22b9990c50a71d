// Stand-in for Minecraft's AABB (the game is not served here): only what alnotro calls.
package net.minecraft.world.phys;

import java.util.Optional;

/**
 * Axis-aligned box as in Minecraft's AABB, except that clip is an exact slab test: the game's
 * version allows a 1.0E-7 margin at face edges and accepts only entries strictly between the
 * segment's ends, while here an entry exactly at either end counts.
 */
public class AABB
{
    public final double f_82288_; // minX
    public final double f_82289_; // minY
    public final double f_82290_; // minZ
    public final double f_82291_; // maxX
    public final double f_82292_; // maxY
    public final double f_82293_; // maxZ

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2)
    {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    public AABB(Vec3 a0, Vec3 a1) { this(a0.f_82479_, a0.f_82480_, a0.f_82481_, a1.f_82479_, a1.f_82480_, a1.f_82481_); }

    public AABB m_82369_(Vec3 a0) // expandTowards
    {
        double minX = f_82288_, minY = f_82289_, minZ = f_82290_, maxX = f_82291_, maxY = f_82292_, maxZ = f_82293_;
        if (a0.f_82479_ < 0) minX += a0.f_82479_; else maxX += a0.f_82479_;
        if (a0.f_82480_ < 0) minY += a0.f_82480_; else maxY += a0.f_82480_;
        if (a0.f_82481_ < 0) minZ += a0.f_82481_; else maxZ += a0.f_82481_;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** The point where the segment from a0 to a1 enters this box, if it does (a start inside the box is no entry). */
    public Optional<Vec3> m_82371_(Vec3 a0, Vec3 a1) // clip
    {
        double[] from = { a0.f_82479_, a0.f_82480_, a0.f_82481_ };
        double[] delta = { a1.f_82479_ - a0.f_82479_, a1.f_82480_ - a0.f_82480_, a1.f_82481_ - a0.f_82481_ };
        double[] min = { f_82288_, f_82289_, f_82290_ };
        double[] max = { f_82291_, f_82292_, f_82293_ };
        double enter = Double.NEGATIVE_INFINITY;
        double exit = Double.POSITIVE_INFINITY;
        for (int i = 0; i < 3; i++)
        {
            if (Math.abs(delta[i]) < 1.0E-7D)
            {
                if (from[i] < min[i] || from[i] > max[i]) return Optional.empty();
                continue;
            }
            double t1 = (min[i] - from[i]) / delta[i];
            double t2 = (max[i] - from[i]) / delta[i];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (enter > exit || enter < 0.0D || enter > 1.0D) return Optional.empty();
        return Optional.of(a0.m_82520_(delta[0] * enter, delta[1] * enter, delta[2] * enter));
    }

    public AABB m_82377_(double a0, double a1, double a2) // inflate
    {
        return new AABB(f_82288_ - a0, f_82289_ - a1, f_82290_ - a2, f_82291_ + a0, f_82292_ + a1, f_82293_ + a2);
    }

    public AABB m_82400_(double a0) { return m_82377_(a0, a0, a0); } // inflate

    public boolean m_82381_(AABB a0) // intersects
    {
        return f_82288_ < a0.f_82291_ && f_82291_ > a0.f_82288_ && f_82289_ < a0.f_82292_ && f_82292_ > a0.f_82289_
            && f_82290_ < a0.f_82293_ && f_82293_ > a0.f_82290_;
    }

    public boolean m_82390_(Vec3 a0) // contains
    {
        return a0.f_82479_ >= f_82288_ && a0.f_82479_ < f_82291_ && a0.f_82480_ >= f_82289_ && a0.f_82480_ < f_82292_
            && a0.f_82481_ >= f_82290_ && a0.f_82481_ < f_82293_;
    }

    public AABB m_82386_(double a0, double a1, double a2) // move
    {
        return new AABB(f_82288_ + a0, f_82289_ + a1, f_82290_ + a2, f_82291_ + a0, f_82292_ + a1, f_82293_ + a2);
    }

    public Vec3 m_82399_() // getCenter
    {
        return new Vec3((f_82288_ + f_82291_) / 2.0D, (f_82289_ + f_82292_) / 2.0D, (f_82290_ + f_82293_) / 2.0D);
    }

    @Override
    public String toString()
    {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
