// Stand-in for the Curios API's ICurio (Curios is not served here): only what alnotro calls.
package top.theillusivec4.curios.api.type.capability;

import top.theillusivec4.curios.api.SlotContext;

/** The curio behaviour of one item stack. */
public interface ICurio {
    /** Called when the stack is put into a curio slot by a player's use. */
    default void onEquipFromUse(SlotContext slotContext) {
    }
}
