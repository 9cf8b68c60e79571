package com.example.vongolafamily.compat;

import net.minecraftforge.fml.InterModComms;

import top.theillusivec4.curios.api.SlotTypeMessage;

/**
 * Asks Curios for the slot types the mod looks up by id. Which items fit each slot is set by the
 * item tags data/curios/tags/items/<slot>.json.
 */
public class CuriosCompat {

    public static void registerSlots() {
        // Several rings are worn at once, e.g. an inherited ring beside the Spinster ring and a
        // Vongola ring.
        InterModComms.sendTo("curios", SlotTypeMessage.REGISTER_TYPE,
                () -> new SlotTypeMessage.Builder("ring").size(3).build());
        // One pair of gloves or handwraps.
        InterModComms.sendTo("curios", SlotTypeMessage.REGISTER_TYPE,
                () -> new SlotTypeMessage.Builder("gloves").size(1).build());
        // Four boxes, one per weapon box key; WeaponBoxHandler picks the box by slot index 0 to 3.
        InterModComms.sendTo("curios", SlotTypeMessage.REGISTER_TYPE,
                () -> new SlotTypeMessage.Builder("weapon_box").size(4).build());
    }
}
