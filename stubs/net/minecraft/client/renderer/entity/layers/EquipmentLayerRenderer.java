// Stand-in for Minecraft's EquipmentLayerRenderer: submits a worn item on its
// armor model with the item's equipment texture.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class EquipmentLayerRenderer {
    public <S> void renderLayers(ItemStack item, Model<? super S> model, S state, PoseStack poseStack, SubmitNodeCollector collector, int light) {
        if (item.isEmpty()) return;
        // The texture comes from the item id and any non-empty item is drawn, while the game uses
        // the item's equippable asset.
        Identifier id = Identifier.parse(item.id());
        Identifier texture = Identifier.fromNamespaceAndPath(id.namespace(), "textures/entity/equipment/" + id.path() + ".png");
        collector.submitModel(model, state, poseStack, RenderTypes.entityCutoutNoCull(texture), light, 0, -1);
    }
}
