// Stand-in for the game's EntityType: the kind of an entity, here the one the mod counts kills of.
package net.minecraft.world.entity;

public class EntityType {
    /** ENDER_DRAGON */
    public static final EntityType f_20565_ = new EntityType();
}
