// Stand-in for Curios' ICuriosHelper implementation: slot types from IMC and one curios inventory per living entity.
package top.theillusivec4.curios.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.apache.commons.lang3.tuple.ImmutableTriple;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.SlotTypeMessage;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public class CuriosHelper implements ICuriosHelper {
   private static final ResourceLocation INVENTORY = new ResourceLocation("curios", "inventory");
   private final Map<String, Integer> slotTypes = new LinkedHashMap<>();
   private final Map<LivingEntity, CurioInventory> inventories = new WeakHashMap<>();

   // Like Curios itself: a dead player's curios join the death drops (unless their drop rule says
   // otherwise), and what is left is carried over to the respawned player.
   public CuriosHelper() {
      MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, this::onDrops);
      MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, this::onClone);
      MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttachCapabilitiesEvent.class, this::onAttach);
   }

   // A player's curios inventory is a capability of his (saved with him under ForgeCaps).
   private void onAttach(AttachCapabilitiesEvent<?> event) {
      if (event.getObject() instanceof Player player) {
         event.addCapability(INVENTORY, inventory(player));
      }
   }

   private void onDrops(LivingDropsEvent event) {
      LivingEntity entity = event.getEntity();
      if (!(entity instanceof Player)) {
         return;
      }
      for (SlotResult result : equipped(entity)) {
         ItemStack stack = result.stack();
         ICurio.DropRule rule = stack.m_41720_() instanceof ICurioItem curio
               ? curio.getDropRule(result.slotContext(), event.getSource(), event.getLootingLevel(), event.isRecentlyHit(), stack)
               : ICurio.DropRule.DEFAULT;
         // DEFAULT always drops here, with no check of the keepInventory game rule or a curse of
         // vanishing; Curios takes both into account for DEFAULT.
         if (rule == ICurio.DropRule.ALWAYS_KEEP) {
            continue;
         }
         inventory(entity).getCurios().get(result.slotContext().identifier()).getStacks()
               .setStackInSlot(result.slotContext().index(), ItemStack.f_41583_);
         if (rule != ICurio.DropRule.DESTROY) {
            ItemEntity drop = new ItemEntity(entity.f_19853_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), stack);
            event.getDrops().add(drop);
         }
      }
   }

   private void onClone(PlayerEvent.Clone event) {
      copyInto(event.getOriginal(), event.getEntity());
   }

   // A slot type named by several messages gets the largest size asked for.
   public void registerSlotTypes(Collection<SlotTypeMessage> messages) {
      for (SlotTypeMessage message : messages) {
         slotTypes.merge(message.getIdentifier(), message.getSize(), Math::max);
      }
   }

   private CurioInventory inventory(LivingEntity entity) {
      CurioInventory inventory = inventories.computeIfAbsent(entity, e -> new CurioInventory());
      slotTypes.forEach(inventory::addSlotType);
      return inventory;
   }

   // Every non-empty equipped stack, by slot type in registration order, then by slot index.
   private List<SlotResult> equipped(LivingEntity entity) {
      List<SlotResult> results = new ArrayList<>();
      inventory(entity).getCurios().forEach((id, handler) -> {
         IDynamicStackHandler stacks = handler.getStacks();
         for (int i = 0; i < stacks.getSlots(); i++) {
            ItemStack stack = stacks.getStackInSlot(i);
            if (!stack.m_41619_()) {
               results.add(new SlotResult(new SlotContext(id, entity, i), stack));
            }
         }
      });
      return results;
   }

   @Override
   public LazyOptional<ICuriosItemHandler> getCuriosHandler(LivingEntity livingEntity) {
      CurioInventory inventory = inventory(livingEntity);
      // Never empty here, because any living entity gets an inventory on first use; Curios returns
      // an empty handler for an entity that lacks its capability.
      return LazyOptional.of(() -> inventory);
   }

   @Override
   public Optional<SlotResult> findFirstCurio(LivingEntity livingEntity, Item item) {
      return findFirstCurio(livingEntity, stack -> stack.m_41720_() == item);
   }

   @Override
   public Optional<SlotResult> findFirstCurio(LivingEntity livingEntity, Predicate<ItemStack> filter) {
      return equipped(livingEntity).stream().filter(result -> filter.test(result.stack())).findFirst();
   }

   @Override
   public List<SlotResult> findCurios(LivingEntity livingEntity, String... identifiers) {
      List<String> ids = Arrays.asList(identifiers);
      return equipped(livingEntity).stream().filter(result -> ids.contains(result.slotContext().identifier())).toList();
   }

   @Override
   public Optional<ImmutableTriple<String, Integer, ItemStack>> findEquippedCurio(Item item, LivingEntity livingEntity) {
      return findFirstCurio(livingEntity, item)
            .map(result -> ImmutableTriple.of(result.slotContext().identifier(), result.slotContext().index(), result.stack()));
   }

   // A stack is valid for a slot type when its item is in the item tag curios:<slotId> and, for an
   // ICurioItem, canEquip allows it; it goes into the first empty slot of that type.
   public boolean equip(LivingEntity entity, String slotId, ItemStack stack) {
      ICurioStacksHandler handler = inventory(entity).getCurios().get(slotId);
      // Only the tag named for the slot is checked; Curios also lets items tagged curios:curio
      // into any slot type.
      if (handler == null || stack.m_41619_() || !CurioTags.contains("curios:" + slotId, stack.m_41720_())) {
         return false;
      }
      IDynamicStackHandler stacks = handler.getStacks();
      for (int i = 0; i < stacks.getSlots(); i++) {
         if (stacks.getStackInSlot(i).m_41619_()) {
            SlotContext context = new SlotContext(slotId, entity, i);
            ICurioItem curio = stack.m_41720_() instanceof ICurioItem c ? c : null;
            if (curio != null && !curio.canEquip(context, stack)) {
               return false;
            }
            stacks.setStackInSlot(i, stack);
            if (curio != null) {
               curio.onEquip(context, ItemStack.f_41583_, stack);
            }
            return true;
         }
      }
      return false;
   }

   public void copyInto(LivingEntity from, LivingEntity to) {
      CurioInventory target = inventory(to);
      inventory(from).getCurios().forEach((id, handler) -> {
         IDynamicStackHandler source = handler.getStacks();
         IDynamicStackHandler dest = target.getCurios().get(id).getStacks();
         for (int i = 0; i < Math.min(source.getSlots(), dest.getSlots()); i++) {
            dest.setStackInSlot(i, source.getStackInSlot(i).m_41777_());
         }
      });
   }
}
