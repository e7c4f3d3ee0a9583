// Stand-in for Minecraft's PlayerTeam: a team's colour and options.
package net.minecraft.world.scores;

import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    private ChatFormatting color = ChatFormatting.RESET;
    private boolean seeFriendlyInvisibles = true;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public ChatFormatting getColor() { return color; }
    /**
     * Setters here notify no scoreboard, unlike Minecraft's.
     */
    public void setColor(ChatFormatting color) { this.color = color; }
    public void setSeeFriendlyInvisibles(boolean see) { this.seeFriendlyInvisibles = see; }
}
