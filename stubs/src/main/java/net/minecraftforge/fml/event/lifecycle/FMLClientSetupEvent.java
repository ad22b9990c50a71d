// Stand-in for Forge's FMLClientSetupEvent (Forge is not served here): mod-bus setup event for the client.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
