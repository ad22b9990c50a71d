// Stand-in for Minecraft's FoodData (the game is not served here): only what alnotro calls.
package net.minecraft.world.food;

public class FoodData
{
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int m_38702_() { return foodLevel; } // getFoodLevel
    public void m_38705_(int a0) { foodLevel = a0; } // setFoodLevel
    public void m_38717_(float a0) { saturationLevel = a0; } // setSaturation
    public float m_38722_() { return saturationLevel; } // getSaturationLevel
}
