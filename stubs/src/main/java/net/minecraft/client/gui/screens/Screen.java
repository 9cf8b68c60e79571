// Stand-in for net.minecraft.client.gui.screens.Screen: only what the mod uses.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen extends GuiComponent {
   private final List<AbstractWidget> children = new ArrayList<>();
   private AbstractWidget focused;
   public int f_96543_;
   public int f_96544_;
   protected Font f_96547_;
   protected ItemRenderer f_96542_;

   protected Screen(Component title) {
   }

   // Internal: sets the screen up for the window, builds its widgets and posts ScreenEvent.Init.Post.
   public final void init(Minecraft minecraft, int width, int height) {
      f_96547_ = minecraft.f_91062_;
      f_96542_ = minecraft.m_91291_();
      f_96543_ = width;
      f_96544_ = height;
      m_169413_();
      m_7856_();
      MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::m_142416_));
   }

   protected void m_7856_() {
   }

   protected void m_169413_() {
      children.clear();
      focused = null;
   }

   protected <T extends AbstractWidget> T m_142416_(T widget) {
      children.add(widget);
      return widget;
   }

   public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
   }

   public void m_7333_(PoseStack poseStack) {
   }

   public void m_96602_(PoseStack poseStack, Component text, int mouseX, int mouseY) {
   }

   public boolean m_7043_() {
      return true;
   }

   public void m_86600_() {
   }

   public void m_7379_() {
      Minecraft.m_91087_().m_91152_(null);
   }

   // A click goes to the first widget under it, which then takes the focus.
   public boolean m_6375_(double mouseX, double mouseY, int button) {
      for (AbstractWidget widget : List.copyOf(children)) {
         if (widget.m_6375_(mouseX, mouseY, button)) {
            if (focused != null && focused != widget) {
               focused.setFocused(false);
            }
            // A press may have rebuilt the widgets; a widget no longer shown keeps no focus.
            focused = children.contains(widget) ? widget : null;
            return true;
         }
      }
      return false;
   }

   // Internal: the widgets in order, and the widget clicked last.
   public List<AbstractWidget> children() {
      return Collections.unmodifiableList(children);
   }

   public AbstractWidget getFocused() {
      return focused;
   }
}
