// Stand-in for Minecraft's PlayerInfo: a listed player's skin.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.PlayerSkin;

public record PlayerInfo(PlayerSkin getSkin) {}
