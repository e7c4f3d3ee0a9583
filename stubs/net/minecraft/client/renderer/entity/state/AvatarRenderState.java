// Stand-in for Minecraft's AvatarRenderState: skin and shown skin parts.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.player.PlayerSkin;

public class AvatarRenderState extends HumanoidRenderState {
    public PlayerSkin skin;
    public boolean showHat, showJacket, showLeftPants, showRightPants, showLeftSleeve, showRightSleeve, showCape;
}
