// Stand-in for net.minecraft.world.item.Items: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla items the mod names, registered under their vanilla ids when this class loads.
public class Items {
   public static final Item f_41852_ = item("air");
   /**
    * Block items such as this one are plain items here, so using one places no block, unlike in
    * the game.
    */
   public static final Item f_41830_ = item("bookshelf");
   public static final Item f_41854_ = item("sponge");
   public static final Item f_41855_ = item("tnt");
   public static final Item f_41870_ = item("white_wool");
   public static final Item f_41911_ = item("bamboo");
   public static final Item f_41913_ = item("iron_block");
   public static final Item f_42026_ = item("chain");
   public static final Item f_42054_ = item("glowstone");
   public static final Item f_42127_ = item("barrier");
   public static final Item f_42153_ = item("redstone_block");
   public static final Item f_42171_ = item("orange_stained_glass");
   public static final Item f_42192_ = item("prismarine");
   public static final Item f_150998_ = item("amethyst_block");
   public static final Item f_151041_ = item("lightning_rod");
   public static final Item f_151049_ = item("amethyst_shard");
   public static final Item f_151052_ = item("copper_ingot");
   public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
   public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
   /**
    * A plain tiered item here, so it cannot till soil as the game's netherite hoe does.
    */
   public static final Item f_42397_ = register("netherite_hoe", new TieredItem(Tiers.NETHERITE, new Item.Properties().m_41486_()));
   public static final Item f_42402_ = item("feather");
   public static final Item f_42403_ = item("gunpowder");
   public static final Item f_42415_ = item("diamond");
   public static final Item f_42416_ = item("iron_ingot");
   public static final Item f_42417_ = item("gold_ingot");
   public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties().m_41486_()));
   public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties().m_41486_()));
   /**
    * Eating gives no regeneration or absorption here, unlike the game's golden apple, and its rare
    * rarity is not set.
    */
   public static final Item f_42436_ = food("golden_apple", 4, 1.2F, true);
   public static final Item f_42451_ = item("redstone");
   public static final Item f_42454_ = item("leather");
   public static final Item f_42489_ = item("pink_dye");
   public static final Item f_42493_ = item("purple_dye");
   public static final Item f_42494_ = item("blue_dye");
   public static final Item f_42497_ = item("red_dye");
   public static final Item f_42498_ = item("black_dye");
   public static final Item f_42500_ = item("bone");
   public static final Item f_42516_ = item("paper");
   public static final Item f_42517_ = item("book");
   public static final Item f_42524_ = item("clock");
   public static final Item f_42526_ = food("cod", 2, 0.1F, false);
   public static final Item f_42534_ = item("ink_sac");
   public static final Item f_42536_ = item("orange_dye");
   public static final Item f_42537_ = item("magenta_dye");
   public static final Item f_42539_ = item("yellow_dye");
   public static final Item f_42540_ = item("lime_dye");
   public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
   public static final Item f_42587_ = item("gold_nugget");
   public static final Item f_42588_ = item("nether_wart");
   public static final Item f_42589_ = register("potion", new Item(new Item.Properties().m_41487_(1)));
   public static final Item f_42593_ = item("blaze_powder");
   public static final Item f_42613_ = item("fire_charge");
   public static final Item f_42656_ = item("name_tag");
   public static final Item f_42677_ = food("golden_carrot", 6, 1.2F, false);
   public static final Item f_42686_ = item("nether_star");
   public static final Item f_42695_ = item("prismarine_shard");
   public static final Item f_42696_ = item("prismarine_crystals");
   /**
    * A trident here cannot be thrown, unlike the game's, which is charged and released as a spear.
    */
   public static final Item f_42713_ = register("trident", new TridentItem(new Item.Properties().durability(250)));
   public static final Item f_42714_ = item("phantom_membrane");
   public static final Item f_42715_ = item("nautilus_shell");
   public static final Item f_42716_ = item("heart_of_the_sea");
   public static final Item f_42730_ = food("chorus_fruit", 4, 0.3F, true);
   public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().durability(336)));
   public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
   public static final Item f_42749_ = item("iron_nugget");
   public static final Item f_42754_ = item("shulker_shell");
   public static final Item f_42784_ = item("honeycomb");
   public static final Item f_42791_ = register("netherite_block", new Item(new Item.Properties().m_41486_()));

   // Named only by id: the Mare Rain sea shells look up minecraft:sand in the item registry.
   static {
      item("sand");
   }

   private static Item item(String id) {
      return register(id, new Item(new Item.Properties()));
   }

   private static Item food(String id, int nutrition, float saturation, boolean alwaysEat) {
      FoodProperties.Builder food = new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation);
      if (alwaysEat) {
         food.m_38765_();
      }
      return register(id, new Item(new Item.Properties().m_41489_(food.m_38767_())));
   }

   private static Item register(String id, Item item) {
      ForgeRegistries.ITEMS.register(ResourceLocation.m_214293_("minecraft", id), item);
      return item;
   }
}
