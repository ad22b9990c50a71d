// Stand-in for Minecraft's Vec3 (the game is not served here): only what alnotro calls.
package net.minecraft.world.phys;

/**
 * Immutable vector math as in Minecraft's Vec3, except that yRot uses exact Math.cos and Math.sin
 * where the game reads a lookup table, and hashCode from Objects.hash gives different values than
 * the game's.
 */
public class Vec3
{
    public final double f_82479_; // x
    public final double f_82480_; // y
    public final double f_82481_; // z

    public Vec3(double x, double y, double z)
    {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public Vec3 m_82490_(double a0) { return new Vec3(f_82479_ * a0, f_82480_ * a0, f_82481_ * a0); } // scale
    public Vec3 m_82492_(double a0, double a1, double a2) { return m_82520_(-a0, -a1, -a2); } // subtract
    public Vec3 m_82520_(double a0, double a1, double a2) { return new Vec3(f_82479_ + a0, f_82480_ + a1, f_82481_ + a2); } // add

    public Vec3 m_82524_(float a0) // yRot
    {
        double cos = Math.cos(a0);
        double sin = Math.sin(a0);
        return new Vec3(f_82479_ * cos + f_82481_ * sin, f_82480_, f_82481_ * cos - f_82479_ * sin);
    }

    public double m_82526_(Vec3 a0) { return f_82479_ * a0.f_82479_ + f_82480_ * a0.f_82480_ + f_82481_ * a0.f_82481_; } // dot

    public Vec3 m_82541_() // normalize
    {
        double length = m_82553_();
        return length < 1.0E-4D ? new Vec3(0.0D, 0.0D, 0.0D) : new Vec3(f_82479_ / length, f_82480_ / length, f_82481_ / length);
    }

    public Vec3 m_82542_(double a0, double a1, double a2) { return new Vec3(f_82479_ * a0, f_82480_ * a1, f_82481_ * a2); } // multiply
    public Vec3 m_82546_(Vec3 a0) { return m_82492_(a0.f_82479_, a0.f_82480_, a0.f_82481_); } // subtract
    public Vec3 m_82549_(Vec3 a0) { return m_82520_(a0.f_82479_, a0.f_82480_, a0.f_82481_); } // add
    public double m_82553_() { return Math.sqrt(m_82526_(this)); } // length

    public double m_82557_(Vec3 a0) // distanceToSqr
    {
        double dx = a0.f_82479_ - f_82479_;
        double dy = a0.f_82480_ - f_82480_;
        double dz = a0.f_82481_ - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0 && Double.compare(v.f_82480_, f_82480_) == 0
            && Double.compare(v.f_82481_, f_82481_) == 0;
    }

    @Override
    public int hashCode()
    {
        return java.util.Objects.hash(f_82479_, f_82480_, f_82481_);
    }

    @Override
    public String toString()
    {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
