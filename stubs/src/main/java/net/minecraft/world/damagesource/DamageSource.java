// Stand-in for the game's DamageSource: what caused a hurt.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {

    private final Entity attacker;

    public DamageSource(Entity attacker) {
        this.attacker = attacker;
    }

    /** getEntity: the entity that caused it, or null */
    public Entity m_7639_() {
        return attacker;
    }
}
