// Stand-in for the Curios API's IDynamicStackHandler (Curios is not served here): the stacks of one curio type.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraftforge.items.IItemHandlerModifiable;

public interface IDynamicStackHandler extends IItemHandlerModifiable {
}
