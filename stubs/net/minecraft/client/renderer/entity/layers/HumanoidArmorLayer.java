// Stand-in for Minecraft's HumanoidArmorLayer: each worn piece on its model.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidArmorLayer<S extends HumanoidRenderState, M, A extends Model<? super S>> extends RenderLayer<S, M> {
    private final ArmorModelSet<A> models;
    private final EquipmentLayerRenderer equipment;

    public HumanoidArmorLayer(RenderLayerParent<S, M> parent, ArmorModelSet<A> models, EquipmentLayerRenderer equipment) {
        super(parent);
        this.models = models;
        this.equipment = equipment;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, S state, float yRot, float xRot) {
        // Any non-empty stack is drawn on its slot's model, while the game draws only items
        // equippable in that slot.
        equipment.renderLayers(state.headEquipment, models.head(), state, poseStack, collector, packedLight);
        equipment.renderLayers(state.chestEquipment, models.chest(), state, poseStack, collector, packedLight);
        equipment.renderLayers(state.legsEquipment, models.legs(), state, poseStack, collector, packedLight);
        equipment.renderLayers(state.feetEquipment, models.feet(), state, poseStack, collector, packedLight);
    }
}
