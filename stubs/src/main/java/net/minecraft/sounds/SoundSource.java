// Stand-in for the game's SoundSource: the sound category the mod plays in.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
