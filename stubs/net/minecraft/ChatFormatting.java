// Stand-in for Minecraft's ChatFormatting: the 16 colours, then the format codes.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE,
    OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    /** Any case; null for an unknown name. */
    public static ChatFormatting getByName(String name) {
        for (ChatFormatting f : values()) if (f.name().equalsIgnoreCase(name)) return f;
        return null;
    }

    public boolean isColor() {
        return ordinal() < 16;
    }
}
