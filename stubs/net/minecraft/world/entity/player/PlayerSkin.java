// Stand-in for Minecraft's PlayerSkin: body texture, optional cape, model.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

public record PlayerSkin(ClientAsset.Texture body, ClientAsset.Texture cape, PlayerModelType model) {}
