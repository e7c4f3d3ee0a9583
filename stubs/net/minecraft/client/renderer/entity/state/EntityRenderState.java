// Stand-in for Minecraft's EntityRenderState and LivingEntityRenderState.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x, y, z;
    public float yRot, xRot;
    public int lightCoords;
}
