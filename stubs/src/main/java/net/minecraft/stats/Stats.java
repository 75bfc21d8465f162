// Stand-in for the game's Stats: the stat type that the mod reads.
package net.minecraft.stats;

public class Stats {
    /** ENTITY_KILLED */
    public static final StatType f_12986_ = new StatType();
}
