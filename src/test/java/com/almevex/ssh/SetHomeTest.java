/*
 * Tests the commands that change stored homes: /sethome writes the player's position to the JSON
 * homes file, /delhome removes one by name regardless of case, and the operator command /ssh adds,
 * takes or sets extra slots kept in a separate _extra file. The checks cover what is written, each
 * refusal and its message, the limit with its stat bonus and extra slots, and tab completion.
 */
package com.almevex.ssh;

import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SetHomeTest extends ModTest {

    @Test
    void sethomeStoresWhereThePlayerStands() throws Exception {
        ServerPlayer steve = join("Steve");
        steve.m_8999_(level("overworld"), 12.5, 70, -3.25, 90, 10);
        Files.createDirectories(file(steve, "").getParent());

        for (String unreadable : List.of("", "not json")) {
            // An empty or unreadable home file counts as no homes.
            Files.writeString(file(steve, ""), unreadable);
            // The second pass replaces the first base with unreadable text, so the file ends with
            // exactly one home.
            assertEquals(1, run(steve, "sethome base"));
        }

        JsonObject home = homes(steve).get(0).getAsJsonObject();
        assertEquals("base", home.get("name").getAsString());
        // The stored dimension is the full id, though the test named the level by its path alone.
        assertEquals("minecraft:overworld", home.get("dimension").getAsString());
        assertEquals(12.5, home.get("x").getAsDouble());
        assertEquals(70, home.get("y").getAsDouble());
        assertEquals(-3.25, home.get("z").getAsDouble());
        assertEquals(90, home.get("yaw").getAsFloat());
        assertEquals(10, home.get("pitch").getAsFloat());
        assertEquals("Home base set.", lastMessage(steve));
    }

    @Test
    void sethomeRefusesATakenNameAndCountsTheLimit() throws Exception {
        ServerPlayer steve = join("Steve");
        run(steve, "sethome base");
        // Base matches base ignoring case, so it is refused, returns 0 and leaves one home.
        assertEquals(0, run(steve, "sethome Base"));
        assertEquals("You already have a home with that name.", lastMessage(steve));
        assertEquals(1, homes(steve).size());

        run(steve, "sethome two");
        run(steve, "sethome three");
        assertEquals(0, run(steve, "sethome four"));
        assertEquals("You cannot set more homes: your limit is 3.", lastMessage(steve));

        // With this stat at 2 and the bonus on, the limit reads 5 instead of 3, so four and five
        // fit.
        steve.m_8951_().set(Stats.f_12986_.m_12902_(EntityType.f_20565_), 2);
        assertEquals(1, run(steve, "sethome four"));
        assertEquals(1, run(steve, "sethome five"));
        assertEquals(0, run(steve, "sethome six"));
        assertEquals("You cannot set more homes: your limit is 5.", lastMessage(steve));

        // With the bonus off the same stat no longer counts and the limit is 3 again.
        SSHConfig.ENABLE_DRAGON_BONUS.set(false);
        run(steve, "sethome six");
        assertEquals("You cannot set more homes: your limit is 3.", lastMessage(steve));

        // 3 extra slots on top of the base limit of 3 allow 6 homes, so six joins the five.
        run(steve, 4, "ssh add Steve 3");
        assertEquals(1, run(steve, "sethome six"));
        assertEquals(6, homes(steve).size());
    }

    @Test
    void delhomeDeletesIgnoringCaseOrSaysNotFound() throws Exception {
        ServerPlayer steve = join("Steve");
        run(steve, "sethome base");
        run(steve, "sethome mine");

        // BASE deletes base; the reply echoes the name as typed.
        assertEquals(1, run(steve, "delhome BASE"));
        assertEquals("Home BASE deleted.", lastMessage(steve));
        assertEquals(1, homes(steve).size());
        assertEquals("mine", homes(steve).get(0).getAsJsonObject().get("name").getAsString());

        // Keeps the file's text to show that a failed delete leaves it unchanged.
        String before = Files.readString(file(steve, ""));
        assertEquals(0, run(steve, "delhome nothing"));
        assertEquals("Home nothing not found.", lastMessage(steve));
        assertEquals(before, Files.readString(file(steve, "")));
    }

    @Test
    void sshChangesExtraSlotsNeverBelowZero() throws Exception {
        ServerPlayer op = join("Steve");
        ServerPlayer alex = join("Alex");

        // Extra slots are stored as a bare number.
        run(op, 4, "ssh add Alex 2");
        assertEquals("2", Files.readString(file(alex, "_extra")));
        assertEquals("Gave Alex 2 extra home slots; they now have 2.", lastMessage(op));

        // Taking 5 from 2 stops at 0 rather than -3; the reply still names 5.
        run(op, 4, "ssh remove Alex 5");
        assertEquals("0", Files.readString(file(alex, "_extra")));
        assertEquals("Took from Alex 5 extra home slots; they now have 0.", lastMessage(op));

        run(op, 4, "ssh set Alex 4");
        assertEquals("4", Files.readString(file(alex, "_extra")));
        assertEquals("Alex now has 4 extra home slots.", lastMessage(op));
    }

    @Test
    void sshRefusesZeroNonOperatorsAndOfflinePlayers() throws Exception {
        ServerPlayer op = join("Steve");
        ServerPlayer alex = join("Alex");

        // Refused in order: a count of 0, permission level 3, and a player who is not online.
        assertThrows(CommandSyntaxException.class, () -> run(op, 4, "ssh add Alex 0"));
        assertThrows(CommandSyntaxException.class, () -> run(alex, 3, "ssh set Alex 4"));
        assertThrows(CommandSyntaxException.class, () -> run(op, 4, "ssh add Nobody 1"));
        // None of them wrote the _extra file.
        assertFalse(Files.exists(file(alex, "_extra")));
    }

    @Test
    void tabCompletionListsTheHomes() throws Exception {
        ServerPlayer steve = join("Steve");
        run(steve, "sethome base");
        run(steve, "sethome mine");
        CommandSourceStack source = new CommandSourceStack(steve, 0);

        assertEquals(List.of("base", "mine"), DISPATCHER.getCompletionSuggestions("home ", source).get().getList());
        assertEquals(List.of("base", "mine"), DISPATCHER.getCompletionSuggestions("delhome ", source).get().getList());
    }
}
