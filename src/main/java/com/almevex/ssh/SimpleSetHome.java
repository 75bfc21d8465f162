/*
 * Registers the mod with Forge and adds the sethome, home, delhome and ssh commands. Each player
 * command reloads the caller's home list from HomeStorage and works on it in memory; sethome and
 * delhome save it back only when they change it, and home hands the found entry to
 * TeleportManager. The sethome limit combines the config base, an optional stat-based bonus and
 * the admin slots from ExtraHomesStorage, which ssh lets a privileged source add to, reduce or set
 * for a target player. Lists and slot counts are read from disk on each call, so edits to the
 * files take effect at once.
 */
package com.almevex.ssh;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(SimpleSetHome.MODID)
public class SimpleSetHome {

    public static final String MODID = "simplesethome";

    public SimpleSetHome() {
        // Registering this instance on the Forge bus is what makes the SubscribeEvent method below
        // get called; the config is registered in the same constructor, during mod construction.
        MinecraftForge.EVENT_BUS.register(this);
        SSHConfig.register();
    }
    /**
     * Forge passes in the dispatcher when commands are registered; all four top-level literals are
     * added to it here.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {

        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // word() takes one token with no spaces, so home names are single words; home and delhome
        // use the same argument shape.
        dispatcher.register(Commands.m_82127_("sethome")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            String name = StringArgumentType.getString(ctx, "name");

                            // The list is loaded fresh for each run, so it reflects any earlier
                            // save and the file on disk is the only state.
                            List<Home> homes = HomeStorage.loadHomes(player.f_8924_, player.m_20148_());

                            // Names are compared ignoring case, so with a home called Base,
                            // /sethome base is rejected; a stored name keeps the case it was typed
                            // with.
                            if (homes.stream().anyMatch(h -> h.name.equalsIgnoreCase(name))) {
                                player.m_240418_(Component.m_237115_("simplesethome.command.sethome.exists"), false);
                                return 0;
                            }

                            // Limit = config base + ender dragon kills (if enabled) + admin-granted extra slots
                            int baseMax = SSHConfig.MAX_HOMES.get();
                            // The bonus is the value of the stat read here, one slot per count, or
                            // zero when the toggle is off.
                            int dragonBonus = SSHConfig.ENABLE_DRAGON_BONUS.get()
                                    ? player.m_8951_().m_13015_(Stats.f_12986_.m_12902_(EntityType.f_20565_))
                                    : 0;
                            int extra = ExtraHomesStorage.getExtra(player.f_8924_, player.m_20148_());
                            int maxAllowed = baseMax + dragonBonus + extra;

                            // Example: base 3, a stat count of 1 and 2 extra slots give 6, so a
                            // player with 6 homes is refused and one with 5 may add a sixth.
                            if (homes.size() >= maxAllowed) {
                                player.m_240418_(
                                        Component.m_237110_("simplesethome.command.sethome.limit", maxAllowed),
                                        false
                                );
                                return 0;
                            }

                            homes.add(HomeStorage.createHome(player, name));
                            // The whole list, new entry included, is written back; without this
                            // save the home would exist only within this call.
                            HomeStorage.saveHomes(player.f_8924_, player.m_20148_(), homes);

                            player.m_240418_(
                                    Component.m_237110_("simplesethome.command.sethome.set", Component.m_237113_(name).m_130940_(ChatFormatting.GOLD)),
                                    false
                            );
                            // Brigadier takes the returned number as the command result; the
                            // failure branches above return 0 after messaging the player.
                            return 1;
                        })
                )
        );

        dispatcher.register(Commands.m_82127_("home")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Suggestions read the file on every request and offer names as
                            // stored, so the player sees their own homes in their saved case.
                            ServerPlayer player = ctx.getSource().m_81375_();
                            List<Home> homes = HomeStorage.loadHomes(player.f_8924_, player.m_20148_());
                            homes.forEach(h -> builder.suggest(h.name));
                            return builder.buildFuture();
                        })
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            String name = StringArgumentType.getString(ctx, "name");

                            List<Home> homes = HomeStorage.loadHomes(player.f_8924_, player.m_20148_());
                            // If names differing only in case were ever saved, the first one in
                            // list order wins.
                            Home home = homes.stream().filter(h -> h.name.equalsIgnoreCase(name)).findFirst().orElse(null);

                            if (home == null) {
                                player.m_240418_(Component.m_237110_("simplesethome.command.home.notfound", name), false);
                                return 0;
                            }

                            // The teleporting message is sent as soon as startTeleport returns,
                            // whatever later happens to the teleport.
                            TeleportManager.startTeleport(player, home);
                            player.m_240418_(
                                    Component.m_237110_("simplesethome.command.home.teleporting", Component.m_237113_(name).m_130940_(ChatFormatting.GOLD)),
                                    false
                            );
                            return 1;
                        })
                )
        );

        dispatcher.register(Commands.m_82127_("delhome")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            List<Home> homes = HomeStorage.loadHomes(player.f_8924_, player.m_20148_());
                            homes.forEach(h -> builder.suggest(h.name));
                            return builder.buildFuture();
                        })
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            String name = StringArgumentType.getString(ctx, "name");

                            List<Home> homes = HomeStorage.loadHomes(player.f_8924_, player.m_20148_());
                            // removeIf drops every entry that matches ignoring case, not just the
                            // first, and reports whether any was removed.
                            boolean removed = homes.removeIf(h -> h.name.equalsIgnoreCase(name));

                            if (!removed) {
                                player.m_240418_(
                                        Component.m_237110_("simplesethome.command.delhome.notfound", name),
                                        false
                                );
                                return 0;
                            }

                            // Saving only after a removal leaves the file untouched when the name
                            // was not found.
                            HomeStorage.saveHomes(player.f_8924_, player.m_20148_(), homes);
                            player.m_240418_(
                                    Component.m_237110_("simplesethome.command.delhome.deleted", Component.m_237113_(name).m_130940_(ChatFormatting.GOLD)),
                                    false
                            );
                            return 1;
                        })
                )
        );

        // The requires check with 4 gates the whole ssh tree, so a source failing it can neither
        // see nor run add, remove or set.
        dispatcher.register(Commands.m_82127_("ssh")
                .requires(source -> source.m_6761_(4))

                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                            // integer(1) rejects zero and negatives at parse time,
                                            // so add and remove always move the count by at least
                                            // one.
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");

                                            ExtraHomesStorage.addExtra(target.f_8924_, target.m_20148_(), amount);
                                            // The count is re-read after the write so the message
                                            // shows what was stored, not a sum computed here.
                                            int extra = ExtraHomesStorage.getExtra(target.f_8924_, target.m_20148_());

                                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                                    "simplesethome.command.ssh.add",
                                                    Component.m_237113_(target.m_7755_().getString()).m_130940_(ChatFormatting.YELLOW),
                                                    Component.m_237113_(String.valueOf(amount)).m_130940_(ChatFormatting.GOLD),
                                                    Component.m_237113_(String.valueOf(extra)).m_130940_(ChatFormatting.YELLOW)
                                            ), false);

                                            return 1;
                                        })
                                )
                        )
                )

                .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");

                                            // Removing goes through addExtra with a negated amount
                                            // and relies on setExtra's clamp: 2 stored minus 5
                                            // stores 0, and the message then shows 0.
                                            ExtraHomesStorage.addExtra(target.f_8924_, target.m_20148_(), -amount);
                                            int extra = ExtraHomesStorage.getExtra(target.f_8924_, target.m_20148_());

                                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                                    "simplesethome.command.ssh.remove",
                                                    Component.m_237113_(target.m_7755_().getString()).m_130940_(ChatFormatting.YELLOW),
                                                    Component.m_237113_(String.valueOf(amount)).m_130940_(ChatFormatting.GOLD),
                                                    Component.m_237113_(String.valueOf(extra)).m_130940_(ChatFormatting.YELLOW)
                                            ), false);

                                            return 1;
                                        })
                                )
                        )
                )

                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                            // integer(0) allows zero here, which clears all extra
                                            // slots.
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");

                                            ExtraHomesStorage.setExtra(target.f_8924_, target.m_20148_(), amount);

                                            // Unlike add and remove, the reply shows the requested
                                            // amount without re-reading the file; the clamp in
                                            // setExtra cannot change it because the argument is at
                                            // least 0.
                                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                                    "simplesethome.command.ssh.set",
                                                    Component.m_237113_(target.m_7755_().getString()).m_130940_(ChatFormatting.YELLOW),
                                                    Component.m_237113_(String.valueOf(amount)).m_130940_(ChatFormatting.GOLD)
                                            ), false);

                                            return 1;
                                        })
                                )
                        )
                )
        );
    }
}
