// Stand-in for the game's ServerLevel: a dimension on the server; its sounds and particles draw nothing.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    /** playSound */
    public void m_5594_(Entity except, BlockPos pos, String sound, SoundSource source, float volume, float pitch) {
    }

    /** sendParticles */
    public int m_8767_(String particle, double x, double y, double z, int count,
                       double spreadX, double spreadY, double spreadZ, double speed) {
        return count;
    }
}
