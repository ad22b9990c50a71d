// Stand-in for Forge's FMLCommonSetupEvent (Forge is not served here): mod-bus setup event for both sides.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
