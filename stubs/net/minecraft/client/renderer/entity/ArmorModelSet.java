// Stand-in for Minecraft's ArmorModelSet: one value per armor piece.
package net.minecraft.client.renderer.entity;

import java.util.function.Function;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

public record ArmorModelSet<T>(T head, T chest, T legs, T feet) {
    public <R> ArmorModelSet<R> map(Function<? super T, ? extends R> f) {
        return new ArmorModelSet<>(f.apply(head), f.apply(chest), f.apply(legs), f.apply(feet));
    }

    public static <M> ArmorModelSet<M> bake(ArmorModelSet<ModelLayerLocation> layers, EntityModelSet models, Function<? super ModelPart, ? extends M> factory) {
        return layers.map(layer -> factory.apply(models.bakeLayer(layer)));
    }
}
