package com.garletro.ghostreplay.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemStack;

/**
 * Wraps the frame's collector and multiplies every submitted colour by one ARGB tint, so the body
 * and every layer come out in the ghost colour and alpha. Counts the calls for the diagnostics.
 */
public final class TintingSubmitNodeCollector implements SubmitNodeCollector {
    private final SubmitNodeCollector delegate;
    private final int tintArgb;
    private int submitModelCalls = 0;
    private int submitModelPartCalls = 0;
    private int submitItemCalls = 0;
    private int lastTintedColor = 0;

    public TintingSubmitNodeCollector(SubmitNodeCollector delegate, int tintArgb) {
        this.delegate = delegate;
        this.tintArgb = tintArgb;
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light, int overlay, int color) {
        submitModelCalls++;
        delegate.submitModel(model, state, poseStack, renderType, light, overlay, tint(color));
    }

    @Override
    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay, int color) {
        submitModelPartCalls++;
        delegate.submitModelPart(part, poseStack, renderType, light, overlay, tint(color));
    }

    @Override
    public void submitItem(PoseStack poseStack, ItemStack item, int light, int overlay, int color) {
        submitItemCalls++;
        delegate.submitItem(poseStack, item, light, overlay, tint(color));
    }

    /**
     * Channel-wise product, so white (-1) becomes the tint itself, e.g. 0xFFFFFFFF with 0x4C4488FF
     * gives 0x4C4488FF.
     */
    private int tint(int color) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int c = (color >>> shift) & 0xFF;
            int t = (tintArgb >>> shift) & 0xFF;
            out |= (c * t / 255) << shift;
        }
        lastTintedColor = out;
        return out;
    }

    public int submitModelCalls() { return submitModelCalls; }
    public int submitModelPartCalls() { return submitModelPartCalls; }
    public int submitItemCalls() { return submitItemCalls; }
    public int lastTintedColor() { return lastTintedColor; }
}
