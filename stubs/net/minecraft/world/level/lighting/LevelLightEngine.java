// Stand-in for Minecraft's LevelLightEngine: one sky light for the whole level;
// getRawBrightness runs the mixins injected at its return.
package net.minecraft.world.level.lighting;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    private int skyLight = 0;

    public void setSkyLight(int skyLight) {
        this.skyLight = skyLight;
    }

    public int getRawBrightness(BlockPos pos, int ambientDarkness) {
        int vanilla = Math.max(0, skyLight - ambientDarkness);
        return StandInLoader.onReturn(LevelLightEngine.class, "getRawBrightness", vanilla, pos, ambientDarkness);
    }
}
