// Stand-in for Minecraft's EntityRendererProvider and its context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.resources.model.EquipmentAssetManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context ctx);

    class Context {
        /**
         * Each context makes its own model set and managers, while the game shares its loaded
         * ones.
         */
        private final EntityModelSet modelSet = new EntityModelSet();
        private final EquipmentLayerRenderer equipmentRenderer = new EquipmentLayerRenderer();
        private final EquipmentAssetManager equipmentAssets = new EquipmentAssetManager();

        public ModelPart bakeLayer(ModelLayerLocation layer) { return modelSet.bakeLayer(layer); }
        public EntityModelSet getModelSet() { return modelSet; }
        public EquipmentLayerRenderer getEquipmentRenderer() { return equipmentRenderer; }
        public EquipmentAssetManager getEquipmentAssets() { return equipmentAssets; }
    }
}
