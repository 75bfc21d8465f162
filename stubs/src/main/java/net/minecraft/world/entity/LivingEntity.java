// Stand-in for the game's LivingEntity: a player or a mob, which can be hurt.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
}
