/*
 * Draws small box models on a player for items found in the "weapon_box" Curios slots, up to four
 * side by side. The render method collects those curios, skips any slot outside 0–3 or any item
 * without a known texture, and offsets each box by its slot index. It then passes the pose and a
 * vertex consumer for that texture to renderGeometry. renderGeometry builds each box from quads
 * through face: a base, a lid with a top slab and a clasp that turns about a hinge when the stack
 * reports open, and a fixed piece on the far side. textureFor and texture map the item's registry
 * id to a texture path.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.item.custom.SkyVongolaBoxItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;

import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public class VongolaBoxBeltPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public VongolaBoxBeltPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    /**
     * Called once per player per frame. Every box shares packedLight and the same overlay value,
     * so all boxes on one player are lit alike.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        List<SlotResult> items = CuriosApi.getCuriosHelper().findCurios(player, "weapon_box");

        // Returns before any pose change when there are no matching curios or when
        // player.m_20145_() is true. Because nothing has been pushed yet, this early exit needs no
        // matching m_85849_.
        if (items.isEmpty() || player.m_20145_()) {
            return;
        }

        // Opens the outer pose scope that the m_85849_ after the loop closes. The body-part
        // transform on the next line is applied inside this scope, so it applies to every box and
        // leaves the caller's pose as it was.
        poseStack.m_85836_();
        m_117386_().f_102810_.m_104299_(poseStack);

        for (SlotResult slotResult : items) {
            // The slot index decides both whether a box is drawn and where it sits along the row.
            int index = slotResult.slotContext().index();

            // Only four positions are laid out. A slot index of 4 or more, or a negative one, is
            // skipped rather than placed off the row.
            if (index < 0 || index >= 4) {
                continue;
            }

            ItemStack stack = slotResult.stack();
            ResourceLocation texture = textureFor(stack);
            // An empty stack or an unrecognised item gives null here. That slot is then skipped
            // without opening a pose scope, so the push and pop calls stay balanced.
            if (texture == null) {
                continue;
            }

            // Each box's offset is applied inside its own m_85836_/m_85849_ pair, so one slot's
            // translation does not carry into the next.
            poseStack.m_85836_();
            // Spaces the boxes 2.8 pixels apart, centred on zero. Index 0→-4.2, 1→-1.4, 2→1.4,
            // 3→4.2. Dividing by 16 turns these into -0.2625, -0.0875, 0.0875 and 0.2625 block
            // units.
            double px = -4.2D + index * 2.8D;
            // Only x depends on the slot. The fixed y of 0.625 (10/16) and z of -0.171875
            // (-2.75/16) place every box at the same height and depth.
            poseStack.m_85837_(px / 16.0D, 0.625D, -0.171875D);

            // The render type is fetched per box because each box can use a different texture.
            VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(texture));
            // The open flag comes from SkyVongolaBoxItem.isOpen for every stack drawn here,
            // whatever its kind, and only decides whether the lid is rotated.
            renderGeometry(poseStack, consumer, packedLight, OverlayTexture.f_118083_, SkyVongolaBoxItem.isOpen(stack));

            poseStack.m_85849_();
        }

        poseStack.m_85849_();
    }

    /**
     * Returns null for an empty stack, for an item registered under a namespace other than
     * "vongolafamily", and for any path outside the seven listed box ids. The caller treats null
     * as "do not draw".
     */
    private static ResourceLocation textureFor(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId == null || !"vongolafamily".equals(itemId.m_135827_())) {
            return null;
        }

        // Matches on the registry path alone; the namespace was already checked above. For
        // example, "rain_vongola_box" gives texture("rain").
        return switch (itemId.m_135815_()) {
            case "sky_vongola_box" -> texture("sky");
            case "storm_vongola_box" -> texture("storm");
            case "rain_vongola_box" -> texture("rain");
            case "sun_vongola_box" -> texture("sun");
            case "lightning_vongola_box" -> texture("lightning");
            case "cloud_vongola_box" -> texture("cloud");
            case "mist_vongola_box" -> texture("mist");
            default -> null;
        };
    }

    private static ResourceLocation texture(String flameType) {
        // Builds the path from the flame type. For example, "storm" gives
        // "textures/entity/weapon_box/storm_box_wearable.png" in the "vongolafamily" namespace.
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/weapon_box/" + flameType + "_box_wearable.png");
    }

    // Each of the four vertices takes five values: x, y, z in model pixels, then u, v.
    private static void face(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float[] uv, float nx, float ny, float nz) {
        Matrix4f pose = poseStack.m_85850_().m_85861_();
        Matrix3f normal = poseStack.m_85850_().m_85864_();
        // The loop visits i = 0, 5, 10 and 15, reading one vertex from each group of five. Vertex
        // order follows the array, so reordering entries can flip which side of the face is drawn.
        for (int i = 0; i < 20; i += 5) {
            // Vertex colour is fixed at opaque white, so the texture's own colours show unchanged.
            consumer.m_85982_(pose, uv[i] / 16.0F, uv[i + 1] / 16.0F, uv[i + 2] / 16.0F)
                    .m_6122_(255, 255, 255, 255)
                    .m_7421_(uv[i + 3], uv[i + 4])
                    .m_86008_(packedOverlay)
                    .m_85969_(packedLight)
                    .m_85977_(normal, nx, ny, nz)
                    .m_5752_();
        }
    }

    /**
     * The base is a 1.75 by 1.75 pixel square in x and z, running from y 0 to -0.95. Its six faces
     * are drawn first, outside the lid's pose scope, so the base never moves.
     */
    private static void renderGeometry(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, boolean open) {
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.875F, -0.0F, -0.875F, 0.25F, 0.53125F,
                0.875F, -0.0F, -0.875F, 0.5F, 0.53125F,
                0.875F, -0.95F, -0.875F, 0.5F, 0.375F,
                -0.875F, -0.95F, -0.875F, 0.25F, 0.375F
        }, 0.0F, 0.0F, -1.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                0.875F, -0.0F, -0.875F, 0.75F, 0.53125F,
                0.875F, -0.0F, 0.875F, 1.0F, 0.53125F,
                0.875F, -0.95F, 0.875F, 1.0F, 0.375F,
                0.875F, -0.95F, -0.875F, 0.75F, 0.375F
        }, 1.0F, 0.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                0.875F, -0.0F, 0.875F, 0.5F, 0.53125F,
                -0.875F, -0.0F, 0.875F, 0.75F, 0.53125F,
                -0.875F, -0.95F, 0.875F, 0.75F, 0.375F,
                0.875F, -0.95F, 0.875F, 0.5F, 0.375F
        }, 0.0F, 0.0F, 1.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.875F, -0.0F, 0.875F, 0.0F, 0.53125F,
                -0.875F, -0.0F, -0.875F, 0.25F, 0.53125F,
                -0.875F, -0.95F, -0.875F, 0.25F, 0.375F,
                -0.875F, -0.95F, 0.875F, 0.0F, 0.375F
        }, -1.0F, 0.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.875F, -0.95F, -0.875F, 0.5F, 0.78125F,
                0.875F, -0.95F, -0.875F, 0.75F, 0.78125F,
                0.875F, -0.95F, 0.875F, 0.75F, 0.53125F,
                -0.875F, -0.95F, 0.875F, 0.5F, 0.53125F
        }, 0.0F, -1.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.875F, -0.0F, 0.875F, 0.25F, 0.78125F,
                0.875F, -0.0F, 0.875F, 0.5F, 0.78125F,
                0.875F, -0.0F, -0.875F, 0.5F, 0.53125F,
                -0.875F, -0.0F, -0.875F, 0.25F, 0.53125F
        }, 0.0F, 1.0F, 0.0F);

        // The lid swings open around its hinge edge.
        poseStack.m_85836_();
        if (open) {
            // The pivot is (0, -0.95, 0.875) in model pixels, since -0.059375 × 16 = -0.95 and
            // 0.0546875 × 16 = 0.875. That is the edge where the base's top meets its +z face. The
            // code moves there, rotates by -105 degrees, then moves back, so the lid turns about
            // that edge rather than about the box centre.
            poseStack.m_85837_(0.0D, -0.059375D, 0.0546875D);
            poseStack.m_85845_(Vector3f.f_122223_.m_122240_(-105.0F));
            poseStack.m_85837_(0.0D, 0.059375D, -0.0546875D);
        }
        // The lid shell has the same footprint as the base and runs from y -0.95 to -1.55, so when
        // closed it sits flush on top of the base.
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.875F, -0.95F, -0.875F, 0.25F, 0.375F,
                0.875F, -0.95F, -0.875F, 0.5F, 0.375F,
                0.875F, -1.55F, -0.875F, 0.5F, 0.28125F,
                -0.875F, -1.55F, -0.875F, 0.25F, 0.28125F
        }, 0.0F, 0.0F, -1.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                0.875F, -0.95F, -0.875F, 0.75F, 0.375F,
                0.875F, -0.95F, 0.875F, 1.0F, 0.375F,
                0.875F, -1.55F, 0.875F, 1.0F, 0.28125F,
                0.875F, -1.55F, -0.875F, 0.75F, 0.28125F
        }, 1.0F, 0.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                0.875F, -0.95F, 0.875F, 0.5F, 0.375F,
                -0.875F, -0.95F, 0.875F, 0.75F, 0.375F,
                -0.875F, -1.55F, 0.875F, 0.75F, 0.28125F,
                0.875F, -1.55F, 0.875F, 0.5F, 0.28125F
        }, 0.0F, 0.0F, 1.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.875F, -0.95F, 0.875F, 0.0F, 0.375F,
                -0.875F, -0.95F, -0.875F, 0.25F, 0.375F,
                -0.875F, -1.55F, -0.875F, 0.25F, 0.28125F,
                -0.875F, -1.55F, 0.875F, 0.0F, 0.28125F
        }, -1.0F, 0.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.875F, -1.55F, -0.875F, 0.75F, 0.78125F,
                0.875F, -1.55F, -0.875F, 1.0F, 0.78125F,
                0.875F, -1.55F, 0.875F, 1.0F, 0.53125F,
                -0.875F, -1.55F, 0.875F, 0.75F, 0.53125F
        }, 0.0F, -1.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.875F, -0.95F, 0.875F, 0.5F, 0.25F,
                0.875F, -0.95F, 0.875F, 0.75F, 0.25F,
                0.875F, -0.95F, -0.875F, 0.75F, 0.0F,
                -0.875F, -0.95F, -0.875F, 0.5F, 0.0F
        }, 0.0F, 1.0F, 0.0F);
        // A slab inset to ±0.75 runs from y -1.55 to -1.75 on top of the lid.
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.75F, -1.55F, -0.75F, 0.25F, 0.28125F,
                0.75F, -1.55F, -0.75F, 0.5F, 0.28125F,
                0.75F, -1.75F, -0.75F, 0.5F, 0.25F,
                -0.75F, -1.75F, -0.75F, 0.25F, 0.25F
        }, 0.0F, 0.0F, -1.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                0.75F, -1.55F, -0.75F, 0.75F, 0.28125F,
                0.75F, -1.55F, 0.75F, 1.0F, 0.28125F,
                0.75F, -1.75F, 0.75F, 1.0F, 0.25F,
                0.75F, -1.75F, -0.75F, 0.75F, 0.25F
        }, 1.0F, 0.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                0.75F, -1.55F, 0.75F, 0.5F, 0.28125F,
                -0.75F, -1.55F, 0.75F, 0.75F, 0.28125F,
                -0.75F, -1.75F, 0.75F, 0.75F, 0.25F,
                0.75F, -1.75F, 0.75F, 0.5F, 0.25F
        }, 0.0F, 0.0F, 1.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.75F, -1.55F, 0.75F, 0.0F, 0.28125F,
                -0.75F, -1.55F, -0.75F, 0.25F, 0.28125F,
                -0.75F, -1.75F, -0.75F, 0.25F, 0.25F,
                -0.75F, -1.75F, 0.75F, 0.0F, 0.25F
        }, -1.0F, 0.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.75F, -1.75F, -0.75F, 0.25F, 0.25F,
                0.75F, -1.75F, -0.75F, 0.5F, 0.25F,
                0.75F, -1.75F, 0.75F, 0.5F, 0.0F,
                -0.75F, -1.75F, 0.75F, 0.25F, 0.0F
        }, 0.0F, -1.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.75F, -1.55F, 0.75F, 0.25F, 0.25F,
                0.75F, -1.55F, 0.75F, 0.5F, 0.25F,
                0.75F, -1.55F, -0.75F, 0.5F, 0.0F,
                -0.75F, -1.55F, -0.75F, 0.25F, 0.0F
        }, 0.0F, 1.0F, 0.0F);
        // The clasp on the -z face is drawn within the lid's scope, so it rotates with the lid. It
        // is 0.5 pixels wide and sticks out 0.04 pixels, from z -0.875 to -0.915. Its y range of
        // -0.7 to -1.2 straddles the seam at -0.95, so when closed it overlaps the base.
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.25F, -0.7F, -0.915F, 0.0F, 0.625F,
                0.25F, -0.7F, -0.915F, 0.09375F, 0.625F,
                0.25F, -1.2F, -0.915F, 0.09375F, 0.53125F,
                -0.25F, -1.2F, -0.915F, 0.0F, 0.53125F
        }, 0.0F, 0.0F, -1.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                0.25F, -0.7F, -0.915F, 0.09375F, 0.625F,
                0.25F, -0.7F, -0.875F, 0.125F, 0.625F,
                0.25F, -1.2F, -0.875F, 0.125F, 0.53125F,
                0.25F, -1.2F, -0.915F, 0.09375F, 0.53125F
        }, 1.0F, 0.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                0.25F, -0.7F, -0.875F, 0.0F, 0.71875F,
                -0.25F, -0.7F, -0.875F, 0.09375F, 0.71875F,
                -0.25F, -1.2F, -0.875F, 0.09375F, 0.625F,
                0.25F, -1.2F, -0.875F, 0.0F, 0.625F
        }, 0.0F, 0.0F, 1.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.25F, -0.7F, -0.875F, 0.125F, 0.625F,
                -0.25F, -0.7F, -0.915F, 0.15625F, 0.625F,
                -0.25F, -1.2F, -0.915F, 0.15625F, 0.53125F,
                -0.25F, -1.2F, -0.875F, 0.125F, 0.53125F
        }, -1.0F, 0.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.25F, -1.2F, -0.915F, 0.15625F, 0.5625F,
                0.25F, -1.2F, -0.915F, 0.25F, 0.5625F,
                0.25F, -1.2F, -0.875F, 0.25F, 0.53125F,
                -0.25F, -1.2F, -0.875F, 0.15625F, 0.53125F
        }, 0.0F, -1.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.25F, -0.7F, -0.875F, 0.15625F, 0.59375F,
                0.25F, -0.7F, -0.875F, 0.25F, 0.59375F,
                0.25F, -0.7F, -0.915F, 0.25F, 0.5625F,
                -0.25F, -0.7F, -0.915F, 0.15625F, 0.5625F
        }, 0.0F, 1.0F, 0.0F);
        // Closes the lid scope, so the pieces after this line are drawn in the base's pose even
        // when the lid is open.
        poseStack.m_85849_();

        // This piece sits on the +z face, on the hinge side. It runs 0.9 pixels wide, from y
        // -0.875 to -1.025, and sticks out to z 0.915. Because it is drawn outside the lid scope,
        // it stays put when the lid opens.
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.45F, -0.875F, 0.875F, 0.0F, 0.8125F,
                0.45F, -0.875F, 0.875F, 0.15625F, 0.8125F,
                0.45F, -1.025F, 0.875F, 0.15625F, 0.75F,
                -0.45F, -1.025F, 0.875F, 0.0F, 0.75F
        }, 0.0F, 0.0F, -1.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                0.45F, -0.875F, 0.875F, 0.15625F, 0.8125F,
                0.45F, -0.875F, 0.915F, 0.1875F, 0.8125F,
                0.45F, -1.025F, 0.915F, 0.1875F, 0.75F,
                0.45F, -1.025F, 0.875F, 0.15625F, 0.75F
        }, 1.0F, 0.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                0.45F, -0.875F, 0.915F, 0.0F, 0.8125F,
                -0.45F, -0.875F, 0.915F, 0.15625F, 0.8125F,
                -0.45F, -1.025F, 0.915F, 0.15625F, 0.75F,
                0.45F, -1.025F, 0.915F, 0.0F, 0.75F
        }, 0.0F, 0.0F, 1.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.45F, -0.875F, 0.915F, 0.1875F, 0.8125F,
                -0.45F, -0.875F, 0.875F, 0.21875F, 0.8125F,
                -0.45F, -1.025F, 0.875F, 0.21875F, 0.75F,
                -0.45F, -1.025F, 0.915F, 0.1875F, 0.75F
        }, -1.0F, 0.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.45F, -1.025F, 0.875F, 0.0F, 0.84375F,
                0.45F, -1.025F, 0.875F, 0.15625F, 0.84375F,
                0.45F, -1.025F, 0.915F, 0.15625F, 0.8125F,
                -0.45F, -1.025F, 0.915F, 0.0F, 0.8125F
        }, 0.0F, -1.0F, 0.0F);
        face(poseStack, consumer, packedLight, packedOverlay, new float[]{
                -0.45F, -0.875F, 0.915F, 0.0F, 0.875F,
                0.45F, -0.875F, 0.915F, 0.15625F, 0.875F,
                0.45F, -0.875F, 0.875F, 0.15625F, 0.84375F,
                -0.45F, -0.875F, 0.875F, 0.0F, 0.84375F
        }, 0.0F, 1.0F, 0.0F);
    }
}
