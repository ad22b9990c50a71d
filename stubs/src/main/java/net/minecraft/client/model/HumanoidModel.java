// Stand-in for Minecraft's HumanoidModel (the game is not served here): only what alnotro calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class HumanoidModel<T>
{
    public ModelPart f_102808_ = new ModelPart(); // head
    public ModelPart f_102810_ = new ModelPart(); // body
}
