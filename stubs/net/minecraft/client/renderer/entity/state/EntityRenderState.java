// Stand-in for Minecraft's EntityRenderState and LivingEntityRenderState.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public float yRot, xRot;
    public int lightCoords;
}
