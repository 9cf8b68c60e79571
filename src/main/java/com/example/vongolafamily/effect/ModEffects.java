/*
 * Registers the mod's six mob effects under the vongolafamily namespace through a single
 * DeferredRegister. Each RegistryObject resolves only after register has attached MOB_EFFECTS to
 * the mod event bus and registration has run, which is why DisintegrationHandler checks
 * DISINTEGRATION.isPresent before calling get.
 */
package com.example.vongolafamily.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects{

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "vongolafamily");

    /**
     * Each supplier builds its effect during registration, so the category and colour passed here
     * are the ones the registered effect keeps.
     */
    public static final RegistryObject<MobEffect> DYING_WILL_MODE =
            MOB_EFFECTS.register("dying_will_mode", () ->
                    new DyingWillModeEffect(MobEffectCategory.BENEFICIAL, 0xFF6600));

    public static final RegistryObject<MobEffect> HYPER_WILL_MODE =
            MOB_EFFECTS.register("hyper_will_mode", () ->
                    new HyperWillModeEffect(MobEffectCategory.BENEFICIAL, 0x1E3CFF));

    public static final RegistryObject<MobEffect> THUNDER_SET =
            MOB_EFFECTS.register("thunder_set", ThunderSetEffect::new);

    public static final RegistryObject<MobEffect> TRUE_POTENTIAL =
            MOB_EFFECTS.register("true_potential", TruePotentialEffect::new);

    public static final RegistryObject<MobEffect> DISINTEGRATION =
            MOB_EFFECTS.register("disintegration", DisintegrationEffect::new);

    public static final RegistryObject<MobEffect> TRANQUILIZATION =
            MOB_EFFECTS.register("tranquilization", TranquilizationEffect::new);




    /**
     * Must be called with the mod event bus before any effect here is fetched; otherwise the
     * RegistryObjects never resolve.
     */
    public static void register(IEventBus modEventBus) {
        MOB_EFFECTS.register(modEventBus);
    }
}
