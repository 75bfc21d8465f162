// Stand-in for the game's server start: a console that loads the mod and runs each input line as an operator's command.
package net.minecraft.server;

import com.almevex.ssh.SimpleSetHome;
import com.almevex.ssh.TeleportManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Main {

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(new File("run"), "world");
        // As Forge does: the @Mod class is constructed, then the commands are gathered.
        new SimpleSetHome();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        // Here one player is online from the start, at 0,0,0 in the overworld, while the game's
        // server only adds players as clients connect.
        ServerPlayer player = new ServerPlayer(server, args.length > 0 ? args[0] : "Steve",
                server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_("overworld"))));
        server.players.add(player);
        CommandSourceStack source = new CommandSourceStack(player, 4);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.strip().replaceFirst("^/", "");
            if (command.isEmpty()) continue;
            server.call(() -> {
                try {
                    dispatcher.execute(command, source);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
                return null;
            });
        }
        while (!TeleportManager.activeBossBars.isEmpty()) {
            Thread.sleep(50);
        }
        server.stop();
    }
}
