/*
 * Runs the plugin end to end: each run call feeds console lines to a fresh server and returns what
 * it printed, and the tests search that text. Every run in one test uses the same temporary
 * folder, so what the plugin saves under plugins/PermaDeathLives is there for the next run. A line
 * starting "as <player>" runs a command as that player; other commands run as the console, which
 * passes every permission check.
 */
package welritra.permaDeathLives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Console;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test types lines into the stand-in server's console, which loads the plugin from plugin.yml.
 */
class PermaDeathLivesTest {
    /**
     * Nine materials fill the grid row by row; the console gives the result of the recipe whose
     * shape matches them exactly.
     */
    private static final String CRAFT_BEACON = "craft Steve SOUL_SAND NETHER_STAR SOUL_SAND NETHER_STAR BEACON NETHER_STAR SOUL_SAND NETHER_STAR SOUL_SAND";

    @TempDir
    File folder;

    /**
     * A new console per call, so onEnable runs at its start and onDisable after the last line.
     */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Console(folder, new PrintStream(out, true)).run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString();
    }

    private static void has(String out, String... expected) {
        for (String text : expected) {
            assertTrue(out.contains(text), text + " is not in:\n" + out);
        }
    }

    @Test
    void stopSavesWhatTheNextStartReadsBack() throws Exception {
        // Alex dies on the last life; Steve keeps 2 of 3 lives and uses the one withdrawn heart,
        // reaching 22 max health.
        run("join Steve", "join Alex", "setlives Steve 3", "setlives Alex 1", "die Alex", "as Steve withdraw 1", "use Steve 0");
        // Alex never joins this run, so Alex's head in the menu comes from saved data; a new
        // Player starts at 20 max health, so 22.0 shows that it was restored too.
        String out = run("join Steve", "lives Steve", "info Steve", CRAFT_BEACON, "use Steve 0", "info Steve", "click Steve 0", "info Steve");
        has(out, "Steve has 2 lives remaining.", "health 22.0 of 22.0", "slot 0: PLAYER_HEAD x1 Alex");
        // Searches only the last info, after the click.
        has(out.substring(out.lastIndexOf("Steve: ")), "slot 0: BEACON x1");
    }

    @Test
    void deathTakesALifeAndTheLastPutsThePlayerInSpectatorMode() throws Exception {
        has(run("join Steve", "die Steve", "setlives Steve 1", "die Steve", "info Steve"), "[Steve] You have 9 lives remaining.",
                "Set Steve's lives to 1.", "[Steve] You have run out of lives! You are now in spectator mode.", "Steve: SPECTATOR");
        // The dead player's name is saved as a value in deadplayers.yml.
        has(Files.readString(folder.toPath().resolve("plugins/PermaDeathLives/deadplayers.yml")), ": Steve");
    }

    @Test
    void livesForOneselfAndAnother() throws Exception {
        has(run("join Steve", "join Alex", "as Steve lives", "as Steve lives Alex"),
                "[Steve] You have 10 lives remaining.", "[Steve] Alex has 10 lives remaining.");
    }

    @Test
    void addlivesAddsToTheCount() throws Exception {
        // A negative amount subtracts: 10 + -3 = 7.
        has(run("join Steve", "op Steve", "as Steve addlives Steve -3", "lives Steve"),
                "[Steve] Added -3 lives to Steve. They now have 7 lives.", "Steve has 7 lives remaining.");
    }

    @Test
    void withdrawnHeartsEachAddTwoMaxHealth() throws Exception {
        // After the use, slot 0 holds 1 heart, so 63 more fit there and 35 empty slots take 64
        // each, 2303 in all; 2400 - 2303 = 97 are dropped.
        has(run("join Steve", "as Steve withdraw 2", "lives Steve", "use Steve 0", "info Steve",
                "setlives Steve 3000", "as Steve withdraw 2400"),
                "[Steve] You have withdrawn 2 lives and received 2 Permanent Hearts.", "Steve has 8 lives remaining.",
                "[Steve] You have gained 2 permanent health! Your max health is now 22.0.", "health 22.0 of 22.0",
                "slot 0: SOUL_LANTERN x1 Permanent Heart", "Dropped SOUL_LANTERN x97 Permanent Heart");
    }

    @Test
    void unwithdrawTurnsTwoMaxHealthIntoEachLifeAndKeepsTwo() throws Exception {
        // 20 max health minus 9 × 2 leaves 2, the floor, so the next unwithdraw is refused; lives
        // go 10 + 9 = 19.
        has(run("join Steve", "as Steve unwithdraw 9", "as Steve unwithdraw 1", "info Steve", "lives Steve"),
                "[Steve] Converted 18.0 health into 9 lives!", "[Steve] You must maintain at least 2 health!",
                "health 2.0 of 2.0", "Steve has 19 lives remaining.");
    }

    @Test
    void reviveBeaconRevivesADeadPlayer() throws Exception {
        String out = run("join Steve", "join Alex", "as Alex unwithdraw 2", "setlives Alex 1", "die Alex", CRAFT_BEACON, "use Steve 0", "info Steve",
                "click Steve 0", "info Alex", "lives Alex", "info Steve");
        has(out, "slot 0: BEACON x1 Revive Beacon", "menu Revive a Player", "slot 0: PLAYER_HEAD x1 Alex",
                "[Alex] You have been revived by Steve!", "Alex: SURVIVAL", "Alex has 5 lives remaining.");
        // Nothing after the revive message, Steve's last info included, may show a beacon: it is
        // used up.
        assertFalse(out.substring(out.indexOf("revived")).contains("BEACON"), out);
        assertFalse(Files.readString(folder.toPath().resolve("plugins/PermaDeathLives/deadplayers.yml")).contains("Alex"));
    }

    @Test
    void actionBarShowsLivesUntilToggledOff() throws Exception {
        // Cut at each toggle message: parts[0] before the first, parts[1] while the display is
        // off, parts[2] after it is back on.
        String[] parts = run("join Steve", "info Steve", "die Steve", "info Steve", "togglelives", "info Steve", "togglelives",
                "info Steve").split("Action bar lives display is now");
        // The console clears the action bar after each line and then runs scheduled tasks, so the
        // bar each info shows was set by those tasks.
        has(parts[0], "action bar: Lives: 10", "action bar: Lives: 9");
        assertFalse(parts[1].contains("action bar"), parts[1]);
        has(parts[2], "action bar: Lives: 9");
    }

    @Test
    void commandsRefuseWhatTheyCannotDo() throws Exception {
        String out = run("join Steve", "as Steve setlives Steve 1", "as Steve addlives Steve 1", "as Steve togglelives",
                "setlives Steve", "addlives Bob 1", "setlives Steve x", "lives", "withdraw 1", "as Steve withdraw",
                "as Steve withdraw 0", "as Steve withdraw 11", "as Steve unwithdraw x", "lives Steve");
        // Split gives one piece more than the message occurs, so 4 means Steve, who is not op, was
        // refused three times.
        assertEquals(4, out.split("You do not have permission to use this command.").length, out);
        // The last check shows that no refused command changed Steve's 10 lives.
        has(out, "Usage: /setlives <player> <amount>", "Player not found.", "Invalid number.", "Usage: /lives <player>",
                "Only players can use this command.", "[Steve] Usage: /withdraw <amount>", "[Steve] Invalid number.",
                "[Steve] You do not have enough lives.", "Steve has 10 lives remaining.");
    }
}
