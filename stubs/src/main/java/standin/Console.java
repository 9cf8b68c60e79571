// Stand-in host: where what the mod says to the player is printed (chat, action bar, title, command feedback).
package standin;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

public final class Console {
   public static PrintStream out = System.out;
   /** Extra readers of every printed line (tests listen here). */
   public static final List<Consumer<String>> LISTENERS = new ArrayList<>();

   private Console() {
   }

   /** The kind of a line said to a player: plain while the client plays him, else naming him, e.g. "chat to Ann". */
   public static String to(Player player, String kind) {
      LocalPlayer played = Minecraft.m_91087_().f_91074_;
      return played != null && played.m_20148_().equals(player.m_20148_()) ? kind : kind + " to " + player.m_36316_().getName();
   }

   /** Prints one line as "[kind] text", e.g. "[chat] hello" or "[actionbar] Ready". */
   public static void print(String kind, String text) {
      String line = "[" + kind + "] " + text;
      out.println(line);
      for (Consumer<String> l : List.copyOf(LISTENERS)) {
         l.accept(line);
      }
   }
}
