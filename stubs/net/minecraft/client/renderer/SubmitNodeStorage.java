// Stand-in for Minecraft's SubmitNodeStorage: records each submission of a
// frame (what, render type and texture, light, colour, pose matrix) for a run to read.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    public record Submission(String kind, Object what, RenderType renderType, int light, int color, Matrix4f pose) {}

    public final List<Submission> submissions = new ArrayList<>();

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light, int overlay, int color) {
        // The state and overlay arguments are dropped here; Minecraft's storage keeps both with
        // the submission to draw it later.
        add("model", model, poseStack, renderType, light, color);
    }

    @Override
    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay, int color) {
        add("part", part, poseStack, renderType, light, color);
    }

    @Override
    public void submitItem(PoseStack poseStack, ItemStack item, int light, int overlay, int color) {
        add("item", item, poseStack, null, light, color);
    }

    private void add(String kind, Object what, PoseStack poseStack, RenderType renderType, int light, int color) {
        submissions.add(new Submission(kind, what, renderType, light, color, new Matrix4f(poseStack.last().pose())));
    }
}
