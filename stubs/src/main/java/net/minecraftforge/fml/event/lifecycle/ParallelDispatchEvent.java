// Stand-in for net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent: only what the mod uses.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;

// enqueueWork collects the work; whoever posts the event runs it afterwards with runEnqueuedWork().
public class ParallelDispatchEvent extends Event {
   private final List<Runnable> work = new ArrayList<>();

   public void enqueueWork(Runnable runnable) {
      work.add(runnable);
   }

   public void runEnqueuedWork() {
      List<Runnable> jobs = new ArrayList<>(work);
      work.clear();
      jobs.forEach(Runnable::run);
   }
}
