// Stand-in for Minecraft's PlayerModel (the game is not served here): only what alnotro calls.
package net.minecraft.client.model;

public class PlayerModel<T> extends HumanoidModel<T>
{
}
