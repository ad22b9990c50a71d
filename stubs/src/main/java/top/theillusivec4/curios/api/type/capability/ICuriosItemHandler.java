// Stand-in for the Curios API's ICuriosItemHandler (Curios is not served here): only what alnotro calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** An entity's curio inventory: one stacks handler per slot type identifier. */
public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();
}
