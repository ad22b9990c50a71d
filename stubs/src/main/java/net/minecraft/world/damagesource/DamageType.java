// Stand-in for Minecraft's DamageType (the game is not served here): only what alnotro calls.
package net.minecraft.world.damagesource;

public class DamageType
{
    private final String msgId;

    public DamageType(String msgId)
    {
        this.msgId = msgId;
    }

    public String msgId() { return msgId; }
}
