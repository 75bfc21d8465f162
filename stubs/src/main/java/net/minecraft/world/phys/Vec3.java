// Stand-in for the game's Vec3: a vector, here an entity's motion.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
    /** y */
    public double m_7098_() {
        return y;
    }
}
