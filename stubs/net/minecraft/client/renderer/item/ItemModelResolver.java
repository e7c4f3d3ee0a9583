// Stand-in for Minecraft's ItemModelResolver: items are submitted as stacks here.
package net.minecraft.client.renderer.item;

public class ItemModelResolver {}
