// Stand-in for Minecraft's DamageSources: the kinds the mod asks for.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource generic() { return new DamageSource("generic"); }
}
