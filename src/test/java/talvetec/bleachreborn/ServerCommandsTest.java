/*
 * Drives the /bleach command tree through console lines and checks both the printed replies and
 * the stored state that follows. Each test starts from the ServerTest setup, where PlayerA is an
 * operator and PlayerB is not. run returns only what its own batch of lines printed, so each
 * assertion reads the output of the commands just issued. Replies to a player carry that player's
 * name in brackets and console replies carry [console], which is how the tests tell who was
 * answered. World state is read back through worldData, and player state through stats and props.
 */
package talvetec.bleachreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.party.PartySavedData;
import talvetec.bleachreborn.init.ModEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/** The roster, world, SPXP and token commands, and who may use /bleach. */
class ServerCommandsTest extends ServerTest {
    @Test
    void onlyOperatorsMayUseBleach() {
        // PlayerA was made operator in setup, so the bleach literal passes its requirement and the
        // help text goes back to PlayerA.
        assertTrue(run("as PlayerA bleach help").contains("[PlayerA] \n §lSome useful commands help:"));
        assertTrue(run("as PlayerA bleach help 1").contains("Some useful commands help (1):"));
        // PlayerB fails the requirement, so CommandDispatcher.walk skips the literal as if it were
        // absent and, being at the root, reports Unknown command.
        assertTrue(run("as PlayerB bleach help").contains("[PlayerB] error: Unknown command: bleach"));
        // After bleach matches, the word nothing matches no literal child, and below the root the
        // dispatcher uses the Incorrect argument wording.
        assertTrue(run("bleach nothing").contains("[console] error: Incorrect argument for command: nothing"));
        // For bleach set the cursor moves past set to the input end (the smaller of 7+3+1 and 10),
        // and the set node has no command of its own, so the walk ends with Unknown or incomplete
        // command.
        assertTrue(run("bleach set").contains("[console] error: Unknown or incomplete command"));
    }

    @Test
    void captainAndLieutenant() {
        String out = run("bleach set captain PlayerA 3", "bleach set lieutenant PlayerB 5");
        assertTrue(out.contains("PlayerA is now captain of division 3.") && out.contains("PlayerB is now lieutenant of division 5."));
        // Naming a lieutenant sends a GoteiMessage packet to that player.
        assertTrue(out.contains("[packet] GoteiMessage -> PlayerB"));
        // isCaptain and isLieutenant give the division number, and -1 once the player holds none,
        // as the check after the clear shows.
        assertEquals(3, worldData().getGoteiData().isCaptain(player("PlayerA")));
        assertEquals(5, worldData().getGoteiData().isLieutenant(player("PlayerB")));
        // A 0 in the player slot clears the division instead of naming a player.
        assertTrue(run("bleach set captain 0 3").contains("PlayerA is no longer captain of division 3."));
        assertEquals(-1, worldData().getGoteiData().isCaptain(player("PlayerA")));
        // Divisions above 13 are refused by the integer range check before the command body runs.
        assertTrue(run("bleach set captain PlayerA 14").contains("error: Integer must not be more than 13, found 14"));
        // Clearing a division that is already empty prints nothing at all.
        assertTrue(run("bleach set captain 0 3").isEmpty());
    }

    @Test
    void purgeCaptains() {
        // Only PlayerB is given the shinigami faction before both are made captains; the plain
        // purge then removes PlayerA and leaves PlayerB in division 2, while the all form removes
        // everyone.
        run("bleach set faction shinigami PlayerB", "bleach set captain PlayerA 1", "bleach set captain PlayerB 2");
        assertTrue(run("bleach purge_captains").contains("Purged captains: PlayerA"));
        assertEquals(2, worldData().getGoteiData().isCaptain(player("PlayerB")));
        assertTrue(run("bleach purge_captains all").contains("Removed every captain."));
        assertEquals(-1, worldData().getGoteiData().isCaptain(player("PlayerB")));
    }

    @Test
    void claimOnlyTakesAFreeSlot() {
        // claimCaptain returns true only for a free division; the second claim on division 4 fails
        // and the first holder's name stays.
        assertTrue(worldData().claimCaptain(4, player("PlayerA")));
        assertFalse(worldData().claimCaptain(4, player("PlayerB")));
        assertEquals("PlayerA", worldData().getGoteiData().getCaptainIndex(4));
    }

    @Test
    void gigaiLeavesTheBodyAndFullResetReturnsIt() {
        // The gigai command leaves an entity named after the player and gives a SOUL_DISCONNECT
        // effect whose m_19557_ is -1.
        run("bleach gigai PlayerA");
        assertTrue(run("entities").contains("bleachreborn:gigai Gigai of PlayerA"));
        assertTrue(player("PlayerA").m_21220_().stream().anyMatch(e -> e.m_19544_() == ModEffects.SOUL_DISCONNECT.get() && e.m_19557_() == -1));
        // Captaincy, one tick and an energy change give the full reset something to undo.
        run("bleach set captain PlayerA 2", "tick", "bleach set energy PlayerA 20");
        assertTrue(run("bleach reset full PlayerA").contains("[PlayerA] Your BleachReborn progression was fully reset by an operator."));
        // After the reset every effect is gone, the gigai entity is removed, and the stats text
        // equals that of a newly made ExtendedPlayer.
        assertTrue(player("PlayerA").m_21220_().isEmpty());
        assertFalse(run("entities").contains("gigai"));
        assertEquals(new ExtendedPlayer(null).getStats(), props("PlayerA").getStats());
    }

    @Test
    void fullResetLeavesThePartyAndSyncsIt() throws IOException {
        // Builds the saved party file by hand: under data, key 0 holds the two member UUIDs joined
        // by a comma.
        CompoundTag party = new CompoundTag();
        CompoundTag file = new CompoundTag();
        party.m_128359_("0", player("PlayerA").m_20148_() + "," + player("PlayerB").m_20148_());
        file.m_128365_("data", party);
        world.resolve("data").toFile().mkdirs();
        // Written before the reset runs, so the command finds PlayerA and PlayerB already in one
        // party.
        NbtIo.m_128944_(file, world.resolve("data/bleachreborn_parties.dat").toFile());
        String out = run("bleach reset full PlayerA");
        // Both former members are sent a PartyMessage, and PlayerB is left as the only member of
        // the party.
        assertTrue(out.contains("[packet] PartyMessage -> PlayerB") && out.contains("[packet] PartyMessage -> PlayerA"));
        assertEquals(List.of(player("PlayerB").m_20148_()), PartySavedData.get(server).getParty(player("PlayerB").m_20148_()));
    }

    @Test
    void zanpakutoSpiritDamage() {
        run("bleach zanpakuto_sp_damage 3.5");
        assertEquals(3.5F, worldData().getZanpakutoDamagePer100Spirit());
        // -1 is read as one word because readUnquotedString accepts the minus sign; it parses as
        // -1.0 and fails the 0.0 minimum in check.
        assertTrue(run("bleach zanpakuto_sp_damage -1").contains("error: Float must not be less than 0.0"));
    }

    @Test
    void spxpTimer() {
        // The boost timer is on in a new world.
        assertTrue(run("bleach spxp timer status").contains("SPXP boost timer is ON."));
        run("bleach spxp timer off");
        assertFalse(worldData().isSpxpBoostTimerEnabled());
        assertTrue(run("bleach spxp timer status").contains("SPXP boost timer is OFF."));
        run("bleach spxp timer on");
        assertTrue(worldData().isSpxpBoostTimerEnabled());
    }

    @Test
    void spxpSetAndResetOnlineAndOffline() {
        // The multiplier accepts an upper-case X and the duration a spelled-out unit.
        assertTrue(run("bleach spxp set PlayerA X3 2hours").contains("[PlayerA] Your SPXP rate is x3.0 for 2h."));
        // The pattern also accepts 1h 59m because time passes between setting the boost and
        // reading it.
        assertTrue(stats("PlayerA").matches("(?s).*SPXP rate: x3\\.0 for (2h|1h 59m)\n.*"));
        // PlayerB is offline when its boost is set; the rate shows after the later join.
        run("bleach spxp reset PlayerA", "leave PlayerB", "bleach spxp set PlayerB 4 3days");
        assertTrue(stats("PlayerA").contains("SPXP rate: x1.0\n"));
        // A name that never joined is refused, while the offline PlayerB was accepted.
        assertTrue(run("bleach spxp set Nobody x2 1h").contains("error: No player with that name"));
        run("join PlayerB");
        assertTrue(stats("PlayerB").matches("(?s).*SPXP rate: x4\\.0 for (3d|2d 23h)\n.*"));
        // A reset issued while PlayerB is offline also takes effect on the next join.
        run("leave PlayerB", "bleach spxp reset PlayerB", "join PlayerB");
        assertTrue(stats("PlayerB").contains("SPXP rate: x1.0\n"));
        assertTrue(run("bleach spxp reset Nobody").contains("error: No player with that name"));
    }

    @Test
    void spxpOfflineWithTimerOffHasNoEnd() {
        run("bleach spxp timer off", "leave PlayerB");
        // With the timer off, an offline boost is stored without an end and the given 1h is not
        // shown.
        assertTrue(run("bleach spxp set PlayerB x2 1h").contains("Set PlayerB SPXP rate to x2.0 until reset (timer off)."));
        run("join PlayerB");
        assertTrue(stats("PlayerB").contains("SPXP rate: x2.0\n"));
    }

    @Test
    void multiplierAndDurationRules() {
        // Refused here are zero, a value above 1000, NaN, an infinite value and a word; x1000 and
        // 0.01 pass further down.
        for (String bad : new String[] {"x0", "x1001", "NaN", "xInfinity", "two"}) {
            assertTrue(run("bleach spxp set PlayerA " + bad + " 1h").contains("error: Invalid multiplier."), bad);
        }
        // Each reaches the command as one word, since readUnquotedString takes digits, letters,
        // minus and dot; refused are a missing unit or number, zero, negatives, unknown units,
        // more than 365 days, fractions and a count too large.
        for (String bad : new String[] {"5", "m", "0s", "-5m", "-5000x", "366d", "1.5h", "99999999999999999d", "3weeks"}) {
            assertTrue(run("bleach spxp set PlayerA x2 " + bad).contains("error: Invalid duration."), bad);
        }
        assertTrue(run("bleach spxp set PlayerA x1000 365days").contains("x1000.0 for 365d"));
        assertTrue(run("bleach spxp set PlayerA 0.01 1second").contains("x0.01 for 1s"));
        // 90 minutes is shown as 1h 30m.
        assertTrue(run("bleach spxp set PlayerA x2 90minutes").contains("for 1h 30m"));
    }

    @Test
    void tokenGivenToEachTarget() {
        // @a selects both online players, so the count is 2.
        assertTrue(run("bleach token spxp @a x2 1h").contains("Gave 2 player(s) a one-use x2.0 SPXP token for 1h."));
        String look = run("look PlayerB");
        assertTrue(look.contains("SPXP x2 Token x1\n  SPXP x2 Token\n  SPXP multiplier: x2\n  Duration: 1h\n  Right-click to redeem once"));
        // An unknown name gives No player was found here, not the wording of the SPXP set command.
        assertTrue(run("bleach token spxp Nobody x2 1h").contains("error: No player was found"));
    }
}
