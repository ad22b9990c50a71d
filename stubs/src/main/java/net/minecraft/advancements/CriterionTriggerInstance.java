// Stand-in for Minecraft's CriterionTriggerInstance (the game is not served here): only what alnotro calls.
package net.minecraft.advancements;

public interface CriterionTriggerInstance
{
}
