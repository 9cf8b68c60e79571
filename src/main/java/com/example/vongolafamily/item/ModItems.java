/*
 * Declares every item of the mod as a deferred registration under the vongolafamily namespace.
 * Each public static field hands ITEMS.register an id and a supplier, and the supplier is not run
 * at class initialisation but later, when Forge fires the item registry event. Only then does each
 * RegistryObject resolve to a live Item. Nothing here takes effect until register(IEventBus) has
 * attached ITEMS to the mod event bus, so that call must happen before registry events are
 * dispatched. Every entry except the guidebook and the tab icon item chains m_41491_ with
 * VongolaFamily.VONGOLA_TAB, so that tab must be usable by the time the suppliers run.
 */
package com.example.vongolafamily.item;

import com.example.vongolafamily.VongolaFamily;
import com.example.vongolafamily.ability.lightning.spinster.GoldenNunchucksItem;
import com.example.vongolafamily.ability.mist.phantom.PhantomRingItem;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.item.custom.AlaudesBadgeItem;
import com.example.vongolafamily.item.custom.AntiqueSwordHiltItem;
import com.example.vongolafamily.item.custom.CartaIllusoriaItem;
import com.example.vongolafamily.item.custom.CloudTonfaItem;
import com.example.vongolafamily.item.custom.DaemonWarScytheItem;
import com.example.vongolafamily.item.custom.DualMistDaggersItem;
import com.example.vongolafamily.item.custom.InheritedRainLongswordItem;
import com.example.vongolafamily.item.custom.InheritedRainRingItem;
import com.example.vongolafamily.item.custom.InheritedStormRingItem;
import com.example.vongolafamily.item.custom.MafiaFedoraItem;
import com.example.vongolafamily.item.custom.MafiaSuitArmorItem;
import com.example.vongolafamily.item.custom.MareRingItem;
import com.example.vongolafamily.item.custom.PhantomBarrierMirrorItem;
import com.example.vongolafamily.item.custom.RokudoTridentItem;
import com.example.vongolafamily.item.custom.ShigureSwordItem;
import com.example.vongolafamily.item.custom.SkyVongolaBoxItem;
import com.example.vongolafamily.item.custom.TempestaCoreItem;
import com.example.vongolafamily.item.custom.TenYearBazookaItem;
import com.example.vongolafamily.item.custom.ThunderHornsItem;
import com.example.vongolafamily.item.custom.VariaSharkCrestItem;
import com.example.vongolafamily.item.custom.VongolaGuidebookItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registry handles plus one shared food constant, and every member is static.
 * Other code reaches items through these fields (calling get() after registration) rather than by
 * constructing them.
 */
public class ModItems {
    /**
     * Bound to ForgeRegistries.ITEMS with a literal namespace, so an id such as sky_ring_half
     * becomes vongolafamily:sky_ring_half. Reusing an id in a second register call makes
     * DeferredRegister reject it as a duplicate while this class initialises.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "vongolafamily");

    // Hyper Will Pill food properties
    public static final FoodProperties HYPER_WILL_PILL_FOOD = new FoodProperties.Builder()
            .m_38760_(2)
            .m_38758_(0.2F)
            .m_38765_()
            .m_38767_();

    // --- Half Rings ---
    public static final RegistryObject<Item> SKY_RING_HALF = ITEMS.register("sky_ring_half",
            () -> new Item(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * The seven half rings are plain Item instances with no custom class, and they are built with
     * identical properties. Anything specific to one of them therefore has to be keyed on its
     * registry id or on these fields.
     */
    public static final RegistryObject<Item> STORM_RING_HALF = ITEMS.register("storm_ring_half",
            () -> new Item(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> RAIN_RING_HALF = ITEMS.register("rain_ring_half",
            () -> new Item(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> SUN_RING_HALF = ITEMS.register("sun_ring_half",
            () -> new Item(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> LIGHTNING_RING_HALF = ITEMS.register("lightning_ring_half",
            () -> new Item(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> CLOUD_RING_HALF = ITEMS.register("cloud_ring_half",
            () -> new Item(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> MIST_RING_HALF = ITEMS.register("mist_ring_half",
            () -> new Item(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));

    // --- Complete Rings ---
    public static final RegistryObject<Item> SKY_VONGOLA_RING = ITEMS.register("vongola_ring_sky",
            () -> new VongolaRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1), "Sky"));
    /**
     * The complete rings all use VongolaRingItem and pass the attribute name as the second
     * constructor argument. That string is the only per-ring input, so vongola_ring_storm and
     * vongola_ring_rain differ only by "Storm" versus "Rain". Unlike the half rings, each of these
     * also chains m_41487_(1).
     */
    public static final RegistryObject<Item> STORM_VONGOLA_RING = ITEMS.register("vongola_ring_storm",
            () -> new VongolaRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1), "Storm"));
    public static final RegistryObject<Item> RAIN_VONGOLA_RING = ITEMS.register("vongola_ring_rain",
            () -> new VongolaRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1), "Rain"));
    public static final RegistryObject<Item> SUN_VONGOLA_RING = ITEMS.register("vongola_ring_sun",
            () -> new VongolaRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1), "Sun"));
    public static final RegistryObject<Item> LIGHTNING_VONGOLA_RING = ITEMS.register("vongola_ring_lightning",
            () -> new VongolaRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1), "Lightning"));
    public static final RegistryObject<Item> CLOUD_VONGOLA_RING = ITEMS.register("vongola_ring_cloud",
            () -> new VongolaRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1), "Cloud"));
    public static final RegistryObject<Item> MIST_VONGOLA_RING = ITEMS.register("vongola_ring_mist",
            () -> new VongolaRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1), "Mist"));

    // --- Inherited Rings (fire resistant) ---
    public static final RegistryObject<Item> INHERITED_STORM_RING = ITEMS.register("inherited_storm_ring",
            () -> new InheritedStormRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1).m_41486_()));
    /**
     * The inherited rings chain the same three calls (m_41491_, m_41487_(1), m_41486_) but in
     * varying order. Each Item.Properties setter sets its own field and returns the same builder,
     * so the order does not change the result.
     */
    public static final RegistryObject<Item> INHERITED_RAIN_RING = ITEMS.register("inherited_rain_ring",
            () -> new InheritedRainRingItem(new Item.Properties().m_41487_(1).m_41486_().m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * InheritedSunRingItem, InheritedLightningRingItem, InheritedCloudRingItem and
     * InheritedMistRingItem are not imported, so they resolve from this package. The storm and
     * rain classes, by contrast, come from item.custom.
     */
    public static final RegistryObject<Item> INHERITED_SUN_RING = ITEMS.register("inherited_sun_ring",
            () -> new InheritedSunRingItem(new Item.Properties().m_41487_(1).m_41486_().m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> INHERITED_LIGHTNING_RING = ITEMS.register("inherited_lightning_ring",
            () -> new InheritedLightningRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> INHERITED_CLOUD_RING = ITEMS.register("inherited_cloud_ring",
            () -> new InheritedCloudRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> INHERITED_MIST_RING = ITEMS.register("inherited_mist_ring",
            () -> new InheritedMistRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1).m_41486_()));

    // --- Mare Rings ---
    public static final RegistryObject<Item> MARE_RING_BLANK = ITEMS.register("mare_ring_blank",
            () -> new Item(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * MARE_RING_BLANK is a plain Item. The seven attributed Mare rings share MareRingItem and take
     * the attribute name in the same capitalised spelling used for VongolaRingItem, for example
     * "Lightning".
     */
    public static final RegistryObject<Item> MARE_RING_SKY = ITEMS.register("mare_ring_sky",
            () -> new MareRingItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB), "Sky"));
    public static final RegistryObject<Item> MARE_RING_STORM = ITEMS.register("mare_ring_storm",
            () -> new MareRingItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB), "Storm"));
    public static final RegistryObject<Item> MARE_RING_RAIN = ITEMS.register("mare_ring_rain",
            () -> new MareRingItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB), "Rain"));
    public static final RegistryObject<Item> MARE_RING_SUN = ITEMS.register("mare_ring_sun",
            () -> new MareRingItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB), "Sun"));
    public static final RegistryObject<Item> MARE_RING_LIGHTNING = ITEMS.register("mare_ring_lightning",
            () -> new MareRingItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB), "Lightning"));
    public static final RegistryObject<Item> MARE_RING_CLOUD = ITEMS.register("mare_ring_cloud",
            () -> new MareRingItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB), "Cloud"));
    public static final RegistryObject<Item> MARE_RING_MIST = ITEMS.register("mare_ring_mist",
            () -> new MareRingItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB), "Mist"));

    // --- Special/Unique Rings ---
    public static final RegistryObject<Item> SPINSTER_RING = ITEMS.register("spinster_ring",
            () -> new VongolaRingItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1), "Lightning"));
    /**
     * PHANTOM_RING gets its own class from the mist ability package. SPINSTER_RING above reuses
     * VongolaRingItem with "Lightning", the same class, properties and string as
     * LIGHTNING_VONGOLA_RING, so those two are built identically and differ only by registry id.
     */
    public static final RegistryObject<Item> PHANTOM_RING = ITEMS.register("phantom_ring",
            () -> new PhantomRingItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));

    // --- Weapon Boxes ---
    public static final RegistryObject<Item> BLANK_WEAPON_BOX = ITEMS.register("blank_weapon_box",
            () -> new Item(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * All seven attribute boxes, from sky through mist, are constructed as SkyVongolaBoxItem with
     * identical properties. Nothing passed to the constructors tells them apart, so any
     * per-attribute difference has to come from the registry id or a comparison against these
     * fields.
     */
    public static final RegistryObject<Item> SKY_VONGOLA_BOX = ITEMS.register("sky_vongola_box",
            () -> new SkyVongolaBoxItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> STORM_VONGOLA_BOX = ITEMS.register("storm_vongola_box",
            () -> new SkyVongolaBoxItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> RAIN_VONGOLA_BOX = ITEMS.register("rain_vongola_box",
            () -> new SkyVongolaBoxItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> SUN_VONGOLA_BOX = ITEMS.register("sun_vongola_box",
            () -> new SkyVongolaBoxItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> LIGHTNING_VONGOLA_BOX = ITEMS.register("lightning_vongola_box",
            () -> new SkyVongolaBoxItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> CLOUD_VONGOLA_BOX = ITEMS.register("cloud_vongola_box",
            () -> new SkyVongolaBoxItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> MIST_VONGOLA_BOX = ITEMS.register("mist_vongola_box",
            () -> new SkyVongolaBoxItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));

    // --- Swords ---
    public static final RegistryObject<Item> BAMBOO_SWORD = ITEMS.register("bamboo_sword",
            () -> new ShigureSwordItem(Tiers.WOOD, 3, -2.4F, new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * Both swords share ShigureSwordItem and differ in the tier, the integer and the float
     * argument: the bamboo sword passes WOOD, 3, -2.4F, while this one passes DIAMOND, 4, -2.2F.
     * Neither sword chains m_41487_, unlike the longsword and the other weapons.
     */
    public static final RegistryObject<Item> SHIGURE_SOEN_RYU_SWORD = ITEMS.register("shigure_soen_ryu_sword",
            () -> new ShigureSwordItem(Tiers.DIAMOND, 4, -2.2F, new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * The longsword has its own class and chains m_41487_(1) but not m_41486_, unlike the trident,
     * scythe, daggers, cards and mirror below.
     */
    public static final RegistryObject<Item> INHERITED_RAIN_LONGSWORD = ITEMS.register("inherited_rain_longsword",
            () -> new InheritedRainLongswordItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));

    // --- Weapons ---
    public static final RegistryObject<Item> SPINSTER_GOLDEN_NUNCHUCKS = ITEMS.register("spinster_golden_nunchucks",
            () -> new GoldenNunchucksItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * The tonfa, like the nunchucks above, chains m_41487_(1) without m_41486_.
     * GoldenNunchucksItem is imported from the lightning ability package rather than from
     * item.custom.
     */
    public static final RegistryObject<Item> CLOUD_TONFA = ITEMS.register("cloud_tonfa",
            () -> new CloudTonfaItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * The five mist and illusion weapons, from ROKUDO_TRIDENT through PHANTOM_BARRIER_MIRROR, all
     * chain m_41491_, m_41487_(1) and m_41486_ in that order, and each has its own class from
     * item.custom.
     */
    public static final RegistryObject<Item> ROKUDO_TRIDENT = ITEMS.register("rokudo_trident",
            () -> new RokudoTridentItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> DAEMON_WAR_SCYTHE = ITEMS.register("daemon_war_scythe",
            () -> new DaemonWarScytheItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> DUAL_MIST_DAGGERS = ITEMS.register("dual_mist_daggers",
            () -> new DualMistDaggersItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> CARTA_ILLUSORIA = ITEMS.register("carta_illusoria",
            () -> new CartaIllusoriaItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> PHANTOM_BARRIER_MIRROR = ITEMS.register("phantom_barrier_mirror",
            () -> new PhantomBarrierMirrorItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1).m_41486_()));
    /**
     * VongolaGlovesItem, XGlovesVersionVRItem, SacredHandwrapsItem and TrueHandwrapsItem are
     * unimported, so they resolve from this package. Of the four, only the X gloves and the true
     * handwraps chain m_41486_.
     */
    public static final RegistryObject<Item> VONGOLA_GLOVES = ITEMS.register("vongola_gloves",
            () -> new VongolaGlovesItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> X_GLOVES_VERSION_VR = ITEMS.register("x_gloves_version_vr",
            () -> new XGlovesVersionVRItem(new Item.Properties().m_41487_(1).m_41486_().m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> SACRED_HANDWRAPS = ITEMS.register("sacred_handwraps",
            () -> new SacredHandwrapsItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> TRUE_HANDWRAPS = ITEMS.register("true_handwraps",
            () -> new TrueHandwrapsItem(new Item.Properties().m_41487_(1).m_41486_().m_41491_(VongolaFamily.VONGOLA_TAB)));

    // --- Armor ---
    public static final RegistryObject<ArmorItem> THUNDER_HORNS = ITEMS.register("thunder_horns",
            () -> new ThunderHornsItem(ModArmorMaterials.THUNDER_HORNS, EquipmentSlot.HEAD, new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * From THUNDER_HORNS down to DRESS_SHOES_BOOTS the fields are typed RegistryObject<ArmorItem>,
     * not Item. Each supplier must therefore return an ArmorItem, and callers get that type
     * without a cast. The material comes from ModArmorMaterials in this package and the slot from
     * EquipmentSlot.
     */
    public static final RegistryObject<ArmorItem> FEDORA_HELMET = ITEMS.register("fedora_helmet",
            () -> new MafiaFedoraItem(ModArmorMaterials.MAFIA_SUIT, EquipmentSlot.HEAD, new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41486_()));
    /**
     * One MafiaSuitArmorItem class serves chest, legs and feet, and the EquipmentSlot argument
     * alone picks the piece. The head piece uses MafiaFedoraItem with the same MAFIA_SUIT
     * material, and all four chain m_41486_, while the thunder horns do not.
     */
    public static final RegistryObject<ArmorItem> TUXEDO_CHESTPLATE = ITEMS.register("tuxedo_chestplate",
            () -> new MafiaSuitArmorItem(ModArmorMaterials.MAFIA_SUIT, EquipmentSlot.CHEST, new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41486_()));
    public static final RegistryObject<ArmorItem> TUXEDO_LEGGINGS = ITEMS.register("tuxedo_leggings",
            () -> new MafiaSuitArmorItem(ModArmorMaterials.MAFIA_SUIT, EquipmentSlot.LEGS, new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41486_()));
    public static final RegistryObject<ArmorItem> DRESS_SHOES_BOOTS = ITEMS.register("dress_shoes_boots",
            () -> new MafiaSuitArmorItem(ModArmorMaterials.MAFIA_SUIT, EquipmentSlot.FEET, new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41486_()));
    /**
     * TEMPESTA_CORE sits under the armour heading but is typed RegistryObject<Item> and takes no
     * material or slot. It receives only Properties.
     */
    public static final RegistryObject<Item> TEMPESTA_CORE = ITEMS.register("tempesta_core",
            () -> new TempestaCoreItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(1).m_41486_()));

    // --- Misc ---
    public static final RegistryObject<Item> ALAUDES_BADGE = ITEMS.register("alaudes_badge",
            () -> new AlaudesBadgeItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * The crest chains m_41487_(16), while the badge above and the hilt below pass 1.
     */
    public static final RegistryObject<Item> VARIA_SHARK_CREST = ITEMS.register("varia_shark_crest",
            () -> new VariaSharkCrestItem(new Item.Properties().m_41487_(16).m_41491_(VongolaFamily.VONGOLA_TAB)));
    public static final RegistryObject<Item> ANTIQUE_SWORD_HILT = ITEMS.register("antique_sword_hilt",
            () -> new AntiqueSwordHiltItem(new Item.Properties().m_41487_(1).m_41491_(VongolaFamily.VONGOLA_TAB)));

    // --- Pills & Consumables ---
    public static final RegistryObject<Item> DYING_WILL_AWAKENING_PILL = ITEMS.register("dying_will_awakening_pill",
            () -> new DyingWillAwakeningPillItem(new Item.Properties().m_41487_(16).m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * Every pill and consumable here chains m_41487_(16). DyingWillAwakeningPillItem,
     * DeathperationPillItem, HyperWillPillItem and LightningTransferFlameItem are unimported and
     * resolve from this package.
     */
    public static final RegistryObject<Item> DEATHPERATION_PILL = ITEMS.register("deathperation_pill",
            () -> new DeathperationPillItem(new Item.Properties().m_41487_(16).m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * Only this entry passes HYPER_WILL_PILL_FOOD to m_41489_. That constant is built once when
     * the class initialises, from m_38760_(2), m_38758_(0.2F), m_38765_ and m_38767_, and the same
     * FoodProperties object is handed to the item.
     */
    public static final RegistryObject<Item> HYPER_WILL_PILL = ITEMS.register("hyper_will_pill",
            () -> new HyperWillPillItem(new Item.Properties().m_41487_(16).m_41491_(VongolaFamily.VONGOLA_TAB).m_41489_(HYPER_WILL_PILL_FOOD)));
    /**
     * This entry rebuilds the same builder chain inline instead of reusing HYPER_WILL_PILL_FOOD.
     * Editing that constant therefore changes only the hyper will pill, and the two values match
     * only as long as both chains are edited alike.
     */
    public static final RegistryObject<Item> LIGHTNING_TRANSFER_FLAME = ITEMS.register("lightning_transfer_flame",
            () -> new LightningTransferFlameItem(new Item.Properties().m_41487_(16).m_41491_(VongolaFamily.VONGOLA_TAB)
                    .m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.2F).m_38765_().m_38767_())));

    // --- Extra Bullets & Bazooka ---
    public static final RegistryObject<Item> DEATHPERATION_BULLET = ITEMS.register("deathperation_bullet",
            () -> new DeathperationBulletItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(64)));

    /**
     * The bazooka chains m_41487_(16), while the bullet above chains m_41487_(64).
     * DeathperationBulletItem resolves from this package, whereas TenYearBazookaItem is imported
     * from item.custom.
     */
    public static final RegistryObject<Item> TEN_YEAR_BAZOOKA = ITEMS.register("ten_year_bazooka",
            () -> new TenYearBazookaItem(new Item.Properties().m_41487_(16).m_41491_(VongolaFamily.VONGOLA_TAB)));

    // --- Guidebooks ---
    public static final RegistryObject<Item> VONGOLA_GUIDEBOOK = ITEMS.register("vongola_guidebook",
            () -> new VongolaGuidebookItem(new Item.Properties().m_41487_(1)));

    // --- Spawn Eggs ---

    public static final RegistryObject<Item> NATSU_SPAWN_EGG = ITEMS.register("natsu_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.NATSU, 0xF6A623, 0xFFD966,
                    new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB)));
    /**
     * The Natsu egg uses Forge's ForgeSpawnEggItem, which takes the entity as ModEntities.NATSU, a
     * supplier resolved later. The two hexadecimal ints are its background and highlight RGB
     * colours. The Reborn egg instead uses RebornSpawnEggItem from this package, takes no entity
     * or colours here, and chains m_41487_(64).
     */
    public static final RegistryObject<Item> REBORN_SPAWN_EGG = ITEMS.register("reborn_spawn_egg",
            () -> new RebornSpawnEggItem(new Item.Properties().m_41491_(VongolaFamily.VONGOLA_TAB).m_41487_(64)));

    /**
     * This tab icon item and the guidebook above are the only entries that do not chain m_41491_.
     * The icon item is also the only entry built with completely empty Properties.
     */
    public static final RegistryObject<Item> VONGOLA_TAB_ICON_ITEM = ITEMS.register("vongola_tab_icon_item",
            () -> new Item(new Item.Properties()));

    /**
     * Takes the mod event bus and attaches ITEMS to it, so Forge runs the suppliers above when the
     * item registry event fires. It needs to be called during mod construction, because no field
     * here resolves until that event has run.
     */
    public static void register(IEventBus eventBus) { ITEMS.register(eventBus); }
}
