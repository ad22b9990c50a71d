// Stand-in for the Curios API's ISlotType (Curios is not served here): only what alnotro calls.
package top.theillusivec4.curios.api.type;

import net.minecraft.resources.ResourceLocation;

public interface ISlotType {
    String getIdentifier();

    ResourceLocation getIcon();

    int getSize();
}
