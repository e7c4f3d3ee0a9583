// Stand-in for Minecraft's ClientPacketListener: the tab list's player infos.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfos = new HashMap<>();

    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfos.get(id);
    }

    public void addPlayerInfo(UUID id, PlayerInfo info) {
        playerInfos.put(id, info);
    }
}
