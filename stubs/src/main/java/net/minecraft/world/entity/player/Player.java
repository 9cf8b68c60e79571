// Stand-in for net.minecraft.world.entity.player.Player: only what the mod uses.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import standin.Console;

public abstract class Player extends LivingEntity {
   private final GameProfile gameProfile;
   private final Inventory inventory = new Inventory();
   private final Abilities abilities = new Abilities();
   private final FoodData foodData = new FoodData();
   private final ItemCooldowns cooldowns = new ItemCooldowns();
   public AbstractContainerMenu f_36096_ = new InventoryMenu();
   private boolean fallFlying;

   public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
      super(EntityType.PLAYER, level);
      this.gameProfile = profile;
      setUUID(profile.getId());
      // Spawns at the block's centre at the block's own height; the game's Player adds 1 to the
      // block's Y.
      m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
   }

   public GameProfile m_36316_() {
      return this.gameProfile;
   }

   public Inventory m_150109_() {
      return this.inventory;
   }

   public Abilities m_150110_() {
      return this.abilities;
   }

   public FoodData m_36324_() {
      return this.foodData;
   }

   public ItemCooldowns m_36335_() {
      return this.cooldowns;
   }

   // Abilities reach the client when the client player copies them from this one.
   public void m_6885_() {
   }

   // The stand-in has no game modes: creative is the instabuild ability.
   public boolean m_7500_() {
      return this.abilities.f_35937_;
   }

   /**
    * Always false here; in the game this is abstract and each subclass answers from its game mode.
    */
   @Override
   public boolean m_5833_() {
      return false;
   }

   /**
    * Always true here; the game refuses when both players share a team that disallows friendly
    * fire.
    */
   public boolean m_7099_(Player other) {
      return true;
   }

   @Override
   public Component m_7755_() {
      return Component.m_237113_(this.gameProfile.getName());
   }

   // --- output to the player

   public void m_213846_(Component message) {
      Console.print(Console.to(this, "chat"), message.getString());
   }

   public void m_5661_(Component message, boolean actionBar) {
      Console.print(Console.to(this, actionBar ? "actionbar" : "chat"), message.getString());
   }

   // --- stats (counted by ServerPlayer)

   public void awardStat(Stat<?> stat, int amount) {
   }

   public void m_36246_(Stat<?> stat) {
      awardStat(stat, 1);
   }

   public void m_36222_(ResourceLocation stat, int amount) {
      awardStat(Stats.f_12988_.m_12902_(stat), amount);
   }

   // --- gliding

   public void m_36320_() {
      this.fallFlying = true;
   }

   @Override
   public boolean m_21255_() {
      return this.fallFlying;
   }

   // --- hands and armour live in the inventory

   @Override
   public ItemStack m_6844_(EquipmentSlot slot) {
      return switch (slot) {
         case MAINHAND -> this.inventory.f_35974_.get(this.inventory.f_35977_);
         case OFFHAND -> this.inventory.f_35976_.get(0);
         default -> this.inventory.armor.get(slot.getIndex());
      };
   }

   @Override
   public void m_8061_(EquipmentSlot slot, ItemStack stack) {
      switch (slot) {
         case MAINHAND -> this.inventory.f_35974_.set(this.inventory.f_35977_, stack);
         case OFFHAND -> this.inventory.f_35976_.set(0, stack);
         default -> this.inventory.armor.set(slot.getIndex(), stack);
      }
   }

   public boolean m_36356_(ItemStack stack) {
      return this.inventory.m_36054_(stack);
   }

   // Throws the stack from the eyes; ItemTossEvent may cancel it.
   public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
      if (stack.m_41619_()) {
         return null;
      }
      // includeThrowerName is ignored and no pickup delay is set; the game's Player sets a 40-tick
      // delay and records the thrower when the flag is true.
      ItemEntity item = new ItemEntity(this.f_19853_, m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
      Vec3 look = m_20154_();
      item.m_20334_(look.f_82479_ * 0.3D, look.f_82480_ * 0.3D + 0.1D, look.f_82481_ * 0.3D);
      if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this))) {
         return null;
      }
      this.f_19853_.m_7967_(item);
      return item;
   }

   /**
    * Drops every slot with no keepInventory game rule check and no removal of vanishing-cursed
    * items, both of which the game's Player does.
    */
   @Override
   protected void dropEquipment() {
      for (int i = 0; i < this.inventory.m_6643_(); i++) {
         ItemStack stack = this.inventory.m_8020_(i);
         if (!stack.m_41619_()) {
            this.inventory.m_6836_(i, ItemStack.f_41583_);
            m_19983_(stack);
         }
      }
   }

   // --- saving: the inventory by slot, the selected slot, food and abilities

   @Override
   protected void m_7380_(CompoundTag tag) {
      super.m_7380_(tag);
      ListTag items = new ListTag();
      for (int slot = 0; slot < this.inventory.m_6643_(); slot++) {
         ItemStack stack = this.inventory.m_8020_(slot);
         if (!stack.m_41619_()) {
            CompoundTag item = stack.m_41739_(new CompoundTag());
            // Slots are written as one int run from 0 to 40 over main, armour and offhand; the
            // game writes a byte Slot, with armour from 100 and offhand from 150.
            item.m_128405_("Slot", slot);
            items.add(item);
         }
      }
      tag.m_128365_("Inventory", items);
      tag.m_128405_("SelectedItemSlot", this.inventory.f_35977_);
      tag.m_128405_("foodLevel", this.foodData.m_38702_());
      tag.m_128350_("foodSaturationLevel", this.foodData.m_38722_());
      CompoundTag abilities = new CompoundTag();
      abilities.m_128379_("flying", this.abilities.f_35935_);
      abilities.m_128379_("mayfly", this.abilities.f_35936_);
      abilities.m_128379_("instabuild", this.abilities.f_35937_);
      tag.m_128365_("abilities", abilities);
   }

   @Override
   protected void m_7378_(CompoundTag tag) {
      super.m_7378_(tag);
      ListTag items = tag.m_128437_("Inventory", 10);
      for (int i = 0; i < items.size(); i++) {
         CompoundTag item = items.m_128728_(i);
         this.inventory.m_6836_(item.m_128451_("Slot"), ItemStack.m_41712_(item));
      }
      this.inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
      this.foodData.m_38705_(tag.m_128451_("foodLevel"));
      this.foodData.m_38717_(tag.m_128457_("foodSaturationLevel"));
      CompoundTag abilities = tag.m_128469_("abilities");
      this.abilities.f_35935_ = abilities.m_128471_("flying");
      this.abilities.f_35936_ = abilities.m_128471_("mayfly");
      this.abilities.f_35937_ = abilities.m_128471_("instabuild");
   }

   // --- ticking

   @Override
   public void m_8119_() {
      MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
      super.m_8119_();
      this.cooldowns.tick();
      // Each carried stack gets its item's inventory tick, as the game's Inventory.tick does:
      // main slots, armour and offhand, each indexed within its own list.
      for (net.minecraft.core.NonNullList<ItemStack> list : java.util.List.of(this.inventory.f_35974_, this.inventory.armor, this.inventory.f_35976_)) {
         for (int i = 0; i < list.size(); i++) {
            ItemStack stack = list.get(i);
            if (!stack.m_41619_()) {
               stack.m_41720_().m_6883_(stack, this.f_19853_, this, i, this.inventory.f_35977_ == i);
            }
         }
      }
      if (this.fallFlying && (this.f_19861_ || m_20159_())) {
         this.fallFlying = false;
      }
      MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
   }

   // Walks at its movement speed; a living player then picks up the item entities he touches.
   @Override
   public void m_8107_() {
      m_7910_((float) m_21133_(Attributes.f_22279_));
      super.m_8107_();
      if (!this.f_19853_.f_46443_ && m_21223_() > 0.0F && !m_5833_()) {
         for (ItemEntity item : this.f_19853_.m_45976_(ItemEntity.class, m_20191_().m_82377_(1.0D, 0.5D, 1.0D))) {
            item.pickUp(this);
         }
      }
   }

   // In flight there is no gravity: the height changes only by the rise and sink the input adds,
   // and that motion dies away.
   @Override
   public void m_7023_(Vec3 input) {
      if (!this.abilities.f_35935_ || m_20159_()) {
         super.m_7023_(input);
         return;
      }
      boolean noGravity = m_20068_();
      m_20242_(true);
      super.m_7023_(input);
      m_20242_(noGravity);
      Vec3 m = m_20184_();
      m_20334_(m.f_82479_, m.f_82480_ * 0.6D, m.f_82481_);
      this.f_19789_ = 0.0F;
   }

   // --- using and attacking (the launcher's use and attack verbs)

   public InteractionResult useItem(InteractionHand hand) {
      ItemStack stack = m_21120_(hand);
      if (stack.m_41619_() || this.cooldowns.m_41519_(stack.m_41720_())) {
         return InteractionResult.PASS;
      }
      PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
      if (MinecraftForge.EVENT_BUS.post(event)) {
         return event.getCancellationResult();
      }
      InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(this.f_19853_, this, hand);
      ItemStack after = result.getObject();
      if (after != stack || after.m_41619_()) {
         m_21008_(hand, after.m_41619_() ? ItemStack.f_41583_ : after);
      }
      return result.getResult();
   }

   public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
      PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, hit.m_82425_(), hit);
      if (MinecraftForge.EVENT_BUS.post(event)) {
         return event.getCancellationResult();
      }
      // The clicked block's own use is never tried; in the game the block acts first unless the
      // player is sneaking with an item in either hand.
      ItemStack stack = m_21120_(hand);
      if (stack.m_41619_() || this.cooldowns.m_41519_(stack.m_41720_())) {
         return InteractionResult.PASS;
      }
      return stack.m_41720_().m_6225_(new UseOnContext(this, hand, hit));
   }

   public InteractionResult interactOn(Entity target, InteractionHand hand) {
      PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
      if (MinecraftForge.EVENT_BUS.post(event)) {
         return event.getCancellationResult();
      }
      InteractionResult result = target.m_6096_(this, hand);
      if (result.consumesAction()) {
         return result;
      }
      ItemStack stack = m_21120_(hand);
      if (!stack.m_41619_() && target instanceof LivingEntity living) {
         return stack.m_41720_().m_6880_(stack, this, living, hand);
      }
      return InteractionResult.PASS;
   }

   public void m_5706_(Entity target) {
      if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target)) || !target.m_6097_() || target.m_7313_(this)) {
         return;
      }
      // Damage is only the attack damage attribute; the game also scales it by the attack cooldown
      // and adds the enchantment bonus, critical hits, sweeping and knockback.
      float damage = (float) m_21133_(Attributes.f_22281_);
      ItemStack weapon = m_21205_();
      if (target.m_6469_(DamageSource.m_19344_(this), damage) && target instanceof LivingEntity living && !weapon.m_41619_()) {
         weapon.m_41720_().m_7579_(weapon, living, this);
      }
   }
}
