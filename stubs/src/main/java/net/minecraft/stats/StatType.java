// Stand-in for the game's StatType: a kind of statistic, such as entities killed.
package net.minecraft.stats;

import net.minecraft.world.entity.EntityType;

public class StatType {
    /** get: the statistic of this type for that entity type */
    public Stat m_12902_(EntityType value) {
        return new Stat(this, value);
    }
}
