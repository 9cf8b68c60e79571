// Stand-in for net.minecraftforge.fml.InterModComms: only what the mod uses.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class InterModComms {
   public record IMCMessage(String modId, String method, Supplier<?> messageSupplier) {
   }

   private static final List<IMCMessage> QUEUE = new ArrayList<>();

   public static synchronized <T> boolean sendTo(String modId, String method, Supplier<T> thing) {
      QUEUE.add(new IMCMessage(modId, method, thing));
      return true;
   }

   // Hands the messages sent to modId to it, once: they leave the queue.
   public static synchronized Stream<IMCMessage> getMessages(String modId) {
      List<IMCMessage> taken = new ArrayList<>();
      QUEUE.removeIf(m -> m.modId().equals(modId) && taken.add(m));
      return taken.stream();
   }
}
