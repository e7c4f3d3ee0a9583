// Stand-in for Minecraft's HumanoidRenderState: worn and held items.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState extends EntityRenderState {
    public ItemStack headEquipment = ItemStack.EMPTY;
    public ItemStack chestEquipment = ItemStack.EMPTY;
    public ItemStack legsEquipment = ItemStack.EMPTY;
    public ItemStack feetEquipment = ItemStack.EMPTY;
    public ItemStack rightHandItem = ItemStack.EMPTY;
    public ItemStack leftHandItem = ItemStack.EMPTY;
}
