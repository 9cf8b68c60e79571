/*
 * Turns a death into the trigger for the Mist inheritance. Server-side player deaths qualify when
 * the player has not inherited Mist, is not in an inheritance cutscene, has the Demon's Realm
 * active and wears the Mist Ring. A qualifying death is cancelled. Then m_21153_(2.0F) and
 * m_20095_ are called on the player, particles and a sound play, and
 * InheritanceRitualEvents.beginMistInheritance starts the ritual.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.ability.mist.MistSixPathsHandler;
import com.example.vongolafamily.cutscene.InheritanceCutsceneManager;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public class MistInheritanceEvents {

    /**
     * Public so other code can use the same key; this handler only reads it, and once it is true
     * no death triggers the ritual again.
     */
    public static final String MIST_INHERITED_KEY =
            "vongolafamily_mist_inherited";

    @SubscribeEvent
    public static void onPlayerDeath(
            LivingDeathEvent event
    ) {

        if (!(
                event.getEntity()
                        instanceof ServerPlayer player
        )) {
            return;
        }

        // The ServerLevel is needed later to send particles and play the sound.
        if (!(
                player.f_19853_
                        instanceof ServerLevel level
        )) {
            return;
        }

        if (player.getPersistentData()
                .m_128471_(
                        MIST_INHERITED_KEY
                )) {
            return;
        }

        // Deaths during an inheritance cutscene pass through untouched, so a death inside one
        // ritual cannot start another.
        if (
                InheritanceCutsceneManager
                        .isInCutscene(
                                player
                        )
        ) {
            return;
        }

        if (!MistSixPathsHandler
                .isDemonsRealmActive(
                        player
                )) {
            return;
        }

        /*
         * Must be wearing the Mist Ring
         */
        boolean hasMistRing =
                CuriosApi.getCuriosHelper()
                        .findFirstCurio(
                                player,
                                ModItems.MIST_VONGOLA_RING.get()
                        )
                        .isPresent();

        if (!hasMistRing) {
            return;
        }

        /*
         * Cancel lethal death
         */
        event.setCanceled(true);

        player.m_21153_(
                2.0F
        );

        player.m_20095_();

        /*
         * Visual death-flame release
         */
        level.m_8767_(
                ParticleTypes.f_123771_,
                player.m_20185_(),
                player.m_20186_() + 1.0D,
                player.m_20189_(),
                45,
                0.7D,
                1.0D,
                0.7D,
                0.05D
        );

        level.m_8767_(
                ParticleTypes.f_123765_,
                player.m_20185_(),
                player.m_20186_() + 1.0D,
                player.m_20189_(),
                30,
                0.5D,
                0.8D,
                0.5D,
                0.02D
        );

        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_12052_,
                SoundSource.PLAYERS,
                1.0F,
                0.80F
        );

        // The ritual starts last, after the death is cancelled and the effects are sent.
        InheritanceRitualEvents
                .beginMistInheritance(
                        player
                );
    }
}
