// Stand-in for net.minecraft.network.syncher.EntityDataSerializers: only what the mod uses.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.Direction;

public class EntityDataSerializers {
   public static final EntityDataSerializer<Integer> f_135028_ = make();
   public static final EntityDataSerializer<Float> f_135029_ = make();
   public static final EntityDataSerializer<String> f_135030_ = make();
   public static final EntityDataSerializer<Boolean> f_135035_ = make();
   public static final EntityDataSerializer<Direction> f_135040_ = make();
   public static final EntityDataSerializer<Optional<UUID>> f_135041_ = make();

   /**
    * Each serializer here is an empty marker, while the game's serializers write, read and copy
    * values.
    */
   private static <T> EntityDataSerializer<T> make() {
      return new EntityDataSerializer<>() {
      };
   }
}
