// Stand-in for net.minecraftforge.client.event.EntityRenderersEvent: only what the mod uses.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {

   // Providers go to the same map as EntityRenderers.m_174036_.
   public static class RegisterRenderers extends EntityRenderersEvent {

      /**
       * Only entity renderers are taken here; Forge's event also registers block entity renderers.
       */
      public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
         EntityRenderers.m_174036_(entityType, provider);
      }
   }

   // Definitions go to the client's model set, where layers are baked from.
   public static class RegisterLayerDefinitions extends EntityRenderersEvent {

      public void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<LayerDefinition> supplier) {
         // The supplier runs at once, where Forge keeps it and calls it whenever the models are
         // rebuilt.
         Minecraft.m_91087_().m_167973_().register(layerLocation, supplier.get());
      }
   }

   public static class AddLayers extends EntityRenderersEvent {
      private final Map<String, PlayerRenderer> skins;
      private final EntityModelSet entityModels;

      // The player renderers by skin name ("default", "slim").
      public AddLayers(Map<String, PlayerRenderer> skins, EntityModelSet entityModels) {
         this.skins = skins;
         this.entityModels = entityModels;
      }

      public Set<String> getSkins() {
         return Collections.unmodifiableSet(skins.keySet());
      }

      public PlayerRenderer getSkin(String skinName) {
         return skins.get(skinName);
      }

      public EntityModelSet getEntityModels() {
         return entityModels;
      }
   }
}
