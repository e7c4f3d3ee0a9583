package com.garletro.ghostreplay.entity;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;

public final class GhostMessages {
    /** Number of {@code ghostreplay.eerie.N} translation keys to pick from. */
    public static final int EERIE_VARIANTS = 4;

    private GhostMessages() {}

    /** A randomly chosen eerie message shown when a player comes near a ghost. */
    public static Component eerie(RandomSource random) {
        // Yields 0 to EERIE_VARIANTS - 1, so a translation key must exist for each of those
        // suffixes.
        int i = random.nextInt(EERIE_VARIANTS);
        return styled(Component.translatable("ghostreplay.eerie." + i));
    }

    /** Shown when the ghost vanishes. */
    public static Component disappeared() {
        return styled(Component.translatable("ghostreplay.disappeared"));
    }

    /**
     * Every ghost message shares this gray italic style.
     */
    private static Component styled(MutableComponent c) {
        return c.withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
    }
}
