/*
 * Checks two parts of Mist inheritance. G with the Rokudo trident either reports Mirage or opens
 * the realm set in vongolafamily_inherited_mist_realm_sel, and Devil's Eye lists invisible mobs in
 * DevilsEyeClientState while the inherited flag is set. The setup empties the ring slot, removes
 * other entities and one effect, and deletes every Mist-prefixed data key and the mode-switch
 * lock. It then sets Mist, marks inheritance, equips the inherited ring and holds the trident.
 */
package com.example.vongolafamily.ability.mist;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.client.DevilsEyeClientState;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Mist inheritance: G with the Rokudo trident opens the chosen realm; Devil's Eye sees the invisible. */
class InheritedMistArtsTest {

    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    @BeforeEach
    void inheritedMistUser() {
        ServerPlayer p = Game.player();
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        // This effect is the one the realm test later looks for, so it is removed to make any
        // later presence come from the realm.
        p.m_21195_(MobEffects.f_19600_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        p.m_20256_(Vec3.f_82478_);
        CompoundTag data = Game.data();
        // Keys are copied to an array first, because removing them from the tag while walking its
        // live key set could break the iteration.
        for (String key : data.m_128431_().toArray(new String[0])) {
            if (key.startsWith("vongolafamily_mist") || key.startsWith("vongolafamily_inherited_mist")
                    || key.equals("vongolafamily_mode_switch_lock")) data.m_128473_(key);
        }
        Game.run("tick", "/flame set mist", "/vongola setInheritance mist true",
                "equip ring vongolafamily:inherited_mist_ring", "hold vongolafamily:rokudo_trident", "tick");
    }

    @Test
    void gWithTheTridentOpensTheChosenRealmOrSaysMirage() {
        // With no realm selection stored, G with the trident answers with Mirage.
        String out = Game.say(G, "tick");
        assertTrue(out.contains("Mirage"), out);

        // Selecting realm 3 makes G grant the effect the setup removed, which can only come from
        // that realm.
        Game.data().m_128405_("vongolafamily_inherited_mist_realm_sel", 3);
        Game.run(G, "tick");
        assertTrue(Game.player().m_21023_(MobEffects.f_19600_));
    }

    @Test
    void devilsEyeRevealsInvisibleMobsToTheInheritor() {
        // The zombie 8 blocks away is made invisible for 400 ticks, well past the ticks both
        // checks need.
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 8);
        zombie.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 400));
        Game.run("tick 6");
        // Within 6 ticks its entity id shows up in the client-side Devil's Eye set.
        assertTrue(DevilsEyeClientState.contains(zombie.m_19879_()));

        // Clearing the inherited flag makes the next 6 ticks drop the id, so the set is rebuilt
        // rather than only added to.
        Game.data().m_128379_("vongolafamily_mist_inherited", false);
        Game.run("tick 6");
        assertFalse(DevilsEyeClientState.contains(zombie.m_19879_()));
    }
}
