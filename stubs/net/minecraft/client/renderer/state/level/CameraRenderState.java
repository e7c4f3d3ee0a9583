// Stand-in for Minecraft's CameraRenderState: nothing here reads the camera.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {}
