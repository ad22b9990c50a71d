// Stand-in for Minecraft's RandomSource (the game is not served here): only what alnotro calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource
{
    double m_188500_(); // nextDouble
    float m_188501_(); // nextFloat
    int m_188503_(int a0); // nextInt
    int m_188502_(); // nextInt
    long m_188505_(); // nextLong
    boolean m_188499_(); // nextBoolean
    double m_188583_(); // nextGaussian

    static RandomSource m_216327_() { return new Seeded(new Random().nextLong()); } // create
    static RandomSource m_216335_(long a0) { return new Seeded(a0); } // create

    /** A RandomSource over java.util.Random with a fixed seed. */
    public static class Seeded implements RandomSource
    {
        private final Random random;

        public Seeded(long seed)
        {
            this.random = new Random(seed);
        }

        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public int m_188503_(int a0) { return random.nextInt(a0); }
        @Override public int m_188502_() { return random.nextInt(); }
        @Override public long m_188505_() { return random.nextLong(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
