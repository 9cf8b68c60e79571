// Stand-in host: where what the mod says to the player is printed (chat, action bar, title, command feedback).
package standin;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Console {
   public static PrintStream out = System.out;
   /** Extra readers of every printed line (tests listen here). */
   public static final List<Consumer<String>> LISTENERS = new ArrayList<>();

   private Console() {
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
