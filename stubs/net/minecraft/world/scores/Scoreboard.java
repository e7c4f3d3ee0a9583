// Stand-in for Minecraft's Scoreboard: teams and their members by name.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) {
        return teams.get(name);
    }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team " + name + " already exists");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public boolean addPlayerToTeam(String member, PlayerTeam team) {
        // Always true here; Minecraft returns false when the member is already on that team.
        teamOf.put(member, team);
        return true;
    }

    public PlayerTeam getPlayersTeam(String member) {
        return teamOf.get(member);
    }
}
