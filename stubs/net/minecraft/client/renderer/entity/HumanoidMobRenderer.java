// Stand-in for Minecraft's HumanoidMobRenderer: its humanoid state extraction.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public final class HumanoidMobRenderer {
    public static void extractHumanoidRenderState(LivingEntity entity, HumanoidRenderState state, float partialTick, ItemModelResolver resolver) {
        // Only worn and held items are filled here, and the resolver and partialTick go unused,
        // unlike the game.
        state.headEquipment = entity.getItemBySlot(EquipmentSlot.HEAD).copy();
        state.chestEquipment = entity.getItemBySlot(EquipmentSlot.CHEST).copy();
        state.legsEquipment = entity.getItemBySlot(EquipmentSlot.LEGS).copy();
        state.feetEquipment = entity.getItemBySlot(EquipmentSlot.FEET).copy();
        boolean right = entity.getMainArm() == HumanoidArm.RIGHT;
        state.rightHandItem = (right ? entity.getMainHandItem() : entity.getOffhandItem()).copy();
        state.leftHandItem = (right ? entity.getOffhandItem() : entity.getMainHandItem()).copy();
    }
}
