/*
 * Raises the brightness the client light engine returns for a position when ghost light sources
 * are nearby. After the vanilla result is computed, each source offers its light level minus its
 * straight-line distance, and the largest of these and the original value is returned.
 */
package com.garletro.ghostreplay.mixin.client;

import com.garletro.ghostreplay.client.GhostLightStore;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelLightEngine.class)
public class LevelLightEngineMixin {
    @Inject(method = "getRawBrightness", at = @At("RETURN"), cancellable = true)
    private void ghostreplay$injectGhostLight(BlockPos pos, int ambientDarkness, CallbackInfoReturnable<Integer> cir) {
        int original = cir.getReturnValue();
        int boosted = original;

        int px = pos.getX();
        int py = pos.getY();
        int pz = pos.getZ();

        for (GhostLightStore.Source src : GhostLightStore.sources()) {
            var sp = src.pos();

            int dx = px - sp.getX();
            int dy = py - sp.getY();
            int dz = pz - sp.getZ();

            double dist = Math.sqrt(dx*dx + dy*dy + dz*dz);
            // For example, a source of light 12 at offset (3,4,0) is 5 blocks away and contributes
            // 7. Results below zero clamp to 0.
            int contribution = (int) Math.max(0, Math.round(src.light() - dist));

            if (contribution > boosted) {
                boosted = contribution;
            }
        }

        // The return value is replaced only when some source beat the vanilla value.
        if (boosted != original) {
            cir.setReturnValue(boosted);
        }
    }
}
