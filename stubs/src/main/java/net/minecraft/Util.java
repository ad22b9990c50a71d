// Stand-in for Minecraft's Util (the game is not served here): only what alnotro calls.
package net.minecraft;

public class Util
{
    /** Stand-in hook: milliseconds a test lets pass at once; they are added to the clock. */
    public static long skippedMillis;

    /** getMillis: a monotonic clock in milliseconds. */
    public static long m_137550_() { return System.nanoTime() / 1_000_000L + skippedMillis; } // getMillis
}
