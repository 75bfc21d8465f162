// Stand-in for the game's Registries: the key of the dimension registry.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registries {
    /** DIMENSION */
    public static final ResourceKey<Object> f_256858_ = ResourceKey.m_135785_(null, ResourceLocation.m_135820_("dimension"));
}
