// Stand-in host: what the console's state verb prints about an entity, as NBT.
package standin;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Builds the NBT snapshot the console prints for an entity: its id, type, dimension and position,
 * then health, effects, attributes, both hands and filled curio slots for a living entity or the
 * stack of an item entity, then its persistent data and the NBT of each serializable capability
 * provider that listen() recorded.
 */
final class EntityState {
   // The providers attached to each entity, under the keys they were attached with.
   private static final Map<Entity, Map<ResourceLocation, ICapabilityProvider>> CAPABILITIES = Collections.synchronizedMap(new WeakHashMap<>());

   private EntityState() {
   }

   // Listens before any entity is made; the event's map is a live view, so later listeners' providers are seen too.
   @SuppressWarnings({"rawtypes", "unchecked"})
   static void listen() {
      // LOWEST priority with receiveCanceled set makes this listener run after the others and
      // still record the map when an earlier listener cancels the event.
      MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, AttachCapabilitiesEvent.class, (AttachCapabilitiesEvent event) -> {
         if (event.getObject() instanceof Entity entity) {
            CAPABILITIES.put(entity, event.getCapabilities());
         }
      });
   }

   static CompoundTag of(Entity entity) {
      CompoundTag tag = new CompoundTag();
      tag.m_128405_("Id", entity.m_19879_());
      tag.m_128359_("Type", String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_())));
      tag.m_128359_("Dimension", entity.f_19853_.m_46472_().m_135782_().toString());
      CompoundTag pos = new CompoundTag();
      pos.m_128347_("X", entity.m_20185_());
      pos.m_128347_("Y", entity.m_20186_());
      pos.m_128347_("Z", entity.m_20189_());
      tag.m_128365_("Pos", pos);
      if (entity instanceof LivingEntity living) {
         tag.m_128350_("Health", living.m_21223_());
         tag.m_128350_("MaxHealth", living.m_21233_());
         ListTag effects = new ListTag();
         for (MobEffectInstance effect : living.m_21220_()) {
            effects.add(effect.save(new CompoundTag()));
         }
         tag.m_128365_("Effects", effects);
         tag.m_128365_("Attributes", attributes(living));
         tag.m_128365_("MainHand", stack(living.m_21205_()));
         tag.m_128365_("OffHand", stack(living.m_21206_()));
         tag.m_128365_("Curios", curios(living));
      } else if (entity instanceof ItemEntity item) {
         tag.m_128365_("Item", stack(item.m_32055_()));
      }
      tag.m_128365_("ForgeData", entity.getPersistentData().copy());
      CompoundTag caps = new CompoundTag();
      // An entity that listen() never saw, and any provider that is not INBTSerializable, adds no
      // entry under Capabilities.
      CAPABILITIES.getOrDefault(entity, Map.of()).forEach((key, provider) -> {
         if (provider instanceof INBTSerializable<?> serializable) {
            caps.m_128365_(key.toString(), serializable.serializeNBT());
         }
      });
      tag.m_128365_("Capabilities", caps);
      return tag;
   }

   private static CompoundTag attributes(LivingEntity living) {
      CompoundTag all = new CompoundTag();
      for (AttributeInstance instance : living.getAttributes().getInstances()) {
         CompoundTag one = new CompoundTag();
         one.m_128347_("Base", instance.getBaseValue());
         one.m_128347_("Value", instance.getValue());
         ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(instance.getAttribute());
         all.m_128365_(key != null ? key.toString() : instance.getAttribute().getDescriptionId(), one);
      }
      return all;
   }

   // Each slot type with its filled slots.
   private static CompoundTag curios(LivingEntity living) {
      CompoundTag all = new CompoundTag();
      CuriosApi.getCuriosHelper().getCuriosHandler(living).ifPresent(handler -> handler.getCurios().forEach((id, stacksHandler) -> {
         IDynamicStackHandler stacks = stacksHandler.getStacks();
         ListTag filled = new ListTag();
         for (int i = 0; i < stacks.getSlots(); i++) {
            ItemStack stack = stacks.getStackInSlot(i);
            if (!stack.m_41619_()) {
               CompoundTag one = stack(stack);
               one.m_128405_("Slot", i);
               filled.add(one);
            }
         }
         all.m_128365_(id, filled);
      }));
      return all;
   }

   private static CompoundTag stack(ItemStack stack) {
      return stack.m_41619_() ? new CompoundTag() : stack.m_41739_(new CompoundTag());
   }
}
