// Stand-in for the Curios API's ICurioStacksHandler (Curios is not served here): only what alnotro calls.
package top.theillusivec4.curios.api.type.inventory;

/** The slots of one curio type in an entity's curio inventory. */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    int getSlots();

    boolean isVisible();
}
