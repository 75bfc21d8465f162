// Stand-in for the game's ChatFormatting: the colours that the mod gives its texts.
package net.minecraft;

public enum ChatFormatting {
    GOLD, YELLOW, GRAY, RED
}
