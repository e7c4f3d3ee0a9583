// Stand-in for Minecraft's EquipmentAssetManager: nothing here reads it.
package net.minecraft.client.resources.model;

public class EquipmentAssetManager {}
