// Stand-in for the game's WorldData: the saved world's properties, here its name.
package net.minecraft.world.level.storage;

public interface WorldData {
    /** getLevelName */
    String m_5462_();
}
