// Stand-in for Forge's FMLEnvironment (Forge is not served here): the physical side, settable by the host.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** One JVM holds client and integrated server, as in single-player; a test may set DEDICATED_SERVER. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
