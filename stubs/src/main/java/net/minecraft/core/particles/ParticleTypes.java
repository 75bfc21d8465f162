// Stand-in for the game's ParticleTypes: the particle that the mod sends, by its id.
package net.minecraft.core.particles;

public class ParticleTypes {
    /** PORTAL */
    public static final String f_123760_ = "minecraft:portal";
}
