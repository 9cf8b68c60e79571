// Stand-in for com.mojang.blaze3d.platform.Window: only what the mod uses.
package com.mojang.blaze3d.platform;

public final class Window {
   private final long handle;
   private int guiScaledWidth;
   private int guiScaledHeight;

   public Window(long handle, int guiScaledWidth, int guiScaledHeight) {
      this.handle = handle;
      this.guiScaledWidth = guiScaledWidth;
      this.guiScaledHeight = guiScaledHeight;
   }

   public long m_85439_() {
      return handle;
   }

   public int m_85445_() {
      return guiScaledWidth;
   }

   public int m_85446_() {
      return guiScaledHeight;
   }

   // Internal: the window was resized to this GUI size.
   public void setGuiScaledSize(int guiScaledWidth, int guiScaledHeight) {
      this.guiScaledWidth = guiScaledWidth;
      this.guiScaledHeight = guiScaledHeight;
   }
}
