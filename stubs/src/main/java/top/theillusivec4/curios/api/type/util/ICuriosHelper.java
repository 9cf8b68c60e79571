// Stand-in for top.theillusivec4.curios.api.type.util.ICuriosHelper: only what the mod uses.
package top.theillusivec4.curios.api.type.util;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import org.apache.commons.lang3.tuple.ImmutableTriple;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Declares only the lookups the mod calls; Curios' helper interface has more, such as slot
 * validity checks and broken-curio handling.
 */
public interface ICuriosHelper {
   LazyOptional<ICuriosItemHandler> getCuriosHandler(LivingEntity livingEntity);

   Optional<SlotResult> findFirstCurio(LivingEntity livingEntity, Item item);

   Optional<SlotResult> findFirstCurio(LivingEntity livingEntity, Predicate<ItemStack> filter);

   List<SlotResult> findCurios(LivingEntity livingEntity, String... identifiers);

   Optional<ImmutableTriple<String, Integer, ItemStack>> findEquippedCurio(Item item, LivingEntity livingEntity);
}
