/*
 * Declares the mod's settings with Forge's config spec: a homes section for the base slot count
 * and the dragon bonus toggle, and a teleport section for the delay and the three cancel
 * conditions. All fields are filled in one static block, and their values are read through get()
 * at use time once register has handed SPEC to Forge.
 */
package com.almevex.ssh;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class SSHConfig {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.IntValue MAX_HOMES;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DRAGON_BONUS;
    public static final ForgeConfigSpec.IntValue TELEPORT_DELAY;
    public static final ForgeConfigSpec.BooleanValue CANCEL_ON_MOVE;
    public static final ForgeConfigSpec.BooleanValue CANCEL_ON_DAMAGE_RECEIVED;
    public static final ForgeConfigSpec.BooleanValue CANCEL_ON_DAMAGE_DEALT;
    public static final ForgeConfigSpec SPEC;

    static {
        // push and pop bracket each section, so keys end up as homes.maxHomes,
        // teleport.delaySeconds and so on; each define must sit between the matching pair.
        BUILDER.push("homes");
        MAX_HOMES = BUILDER
                .comment("Базовое количество домов у игрока (без учёта убийств дракона и экстра-слотов)")
                .defineInRange("maxHomes", 3, 1, 100);

        ENABLE_DRAGON_BONUS = BUILDER
                .comment("Выдавать ли +1 слот за каждое убийство Ender Dragon")
                .define("enableDragonBonus", true);
        BUILDER.pop();
        BUILDER.push("teleport");
        TELEPORT_DELAY = BUILDER
                .comment("Задержка телепортации в секундах")
                .defineInRange("delaySeconds", 5, 1, 60);
        CANCEL_ON_MOVE = BUILDER
                .comment("Отменять телепортацию при движении игрока")
                .define("cancelOnMove", true);
        CANCEL_ON_DAMAGE_RECEIVED = BUILDER
                .comment("Отменять телепортацию при получении урона")
                .define("cancelOnDamageReceived", true);
        CANCEL_ON_DAMAGE_DEALT = BUILDER
                .comment("Отменять телепортацию при нанесении урона (игроку или мобу)")
                .define("cancelOnDamageDealt", true);
        BUILDER.pop();
        // build must come after every define, since a value declared later would not be part of
        // SPEC.
        SPEC = BUILDER.build();
    }

    public static void register() {
        // The COMMON type means the one spec is registered for both client and dedicated server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }
}
