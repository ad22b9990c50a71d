// Stand-in for Minecraft's EntityDataSerializers (the game is not served here): only what alnotro calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers
{
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { }; // INT
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { }; // FLOAT
}
