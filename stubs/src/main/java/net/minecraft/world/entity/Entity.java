// Stand-in for the game's Entity: anything in a level that can cause damage.
package net.minecraft.world.entity;

public class Entity {
}
