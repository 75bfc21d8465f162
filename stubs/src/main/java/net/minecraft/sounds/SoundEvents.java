// Stand-in for the game's SoundEvents: the sound that the mod plays, by its id.
package net.minecraft.sounds;

public class SoundEvents {
    /** ENDERMAN_TELEPORT */
    public static final String f_11852_ = "minecraft:entity.enderman.teleport";
}
