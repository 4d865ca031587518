/*
 * Exercises behaviour outside command replies: redeeming the SPXP token item, formatting
 * durations, keeping world settings across a restart, the roster and boost work done on ticks, and
 * the expiry of timed SPXP boosts. Tests drive the server with use, look and tick console lines,
 * then inspect held items, active effects and the stats text.
 */
package talvetec.bleachreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import talvetec.bleachreborn.init.ModEffects;
import talvetec.bleachreborn.init.ModItems;
import talvetec.bleachreborn.items.other.ItemSpxpToken;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;

/** The token, the world data, the boosts of each tenth tick and the end of timed SPXP boosts. */
class WorldTest extends ServerTest {
    /**
     * Matches by effect identity, so any level or duration counts.
     */
    private boolean hasEffect(String name, MobEffect effect) {
        return player(name).m_21220_().stream().anyMatch(instance -> instance.m_19544_() == effect);
    }

    @Test
    void tokenRedeemsOnce() {
        run("bleach token spxp PlayerA x2 1h");
        // Using the token applies its rate, and the main-hand check that follows expects the stack
        // to be used up.
        assertTrue(run("use PlayerA").contains("[PlayerA] SPXP rate is now x2 for 1h."));
        assertTrue(stats("PlayerA").contains("SPXP rate: x2.0 for "));
        assertTrue(player("PlayerA").m_21120_(InteractionHand.MAIN_HAND).m_41619_());
    }

    @Test
    void unconfiguredTokenIsRefusedAndKept() {
        // A token stack created directly, carrying none of the data the token command adds.
        player("PlayerA").m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPXP_TOKEN.get()));
        assertTrue(run("look PlayerA").contains("Unconfigured admin token"));
        assertTrue(run("use PlayerA").contains("[PlayerA] This SPXP token is not configured."));
        // A refused token stays in the hand and the rate stays at x1.0.
        assertFalse(player("PlayerA").m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        assertTrue(stats("PlayerA").contains("SPXP rate: x1.0\n"));
    }

    @Test
    void tokenKeptByAPlayerWithoutData() {
        run("bleach token spxp PlayerB x2 1h");
        // With the capabilities cleared there is no player data to change, and the token must
        // still be kept.
        player("PlayerB").capabilities.clear();
        run("use PlayerB");
        assertFalse(player("PlayerB").m_21120_(InteractionHand.MAIN_HAND).m_41619_());
    }

    @Test
    void durationsShowTheTwoLargestUnits() {
        // 90,061,000 ms is 1d (86,400,000) + 1h (3,600,000) + 1m (60,000) + 1s (1,000); only the
        // two largest units are shown.
        assertEquals("1d 1h", ItemSpxpToken.formatDuration(90_061_000L));
        // 3,725,000 ms is 1h + 2m + 5s, so the seconds are dropped.
        assertEquals("1h 2m", ItemSpxpToken.formatDuration(3_725_000L));
        // An exact 2 minutes shows no zero-valued second unit.
        assertEquals("2m", ItemSpxpToken.formatDuration(120_000L));
        // Half a second still shows as 1s.
        assertEquals("1s", ItemSpxpToken.formatDuration(500L));
    }

    @Test
    void worldDataIsSavedAndLoaded() {
        // Moves to a fresh subfolder before anything is saved; the second restart below reopens
        // the same path and must read every value back.
        world = world.resolve("dim_world");
        restart();
        // The players rejoin but are not made operator again; the commands below run from the
        // console.
        run("join PlayerA", "join PlayerB");
        run("bleach set captain PlayerA 3", "bleach set lieutenant PlayerB 7", "bleach zanpakuto_sp_damage 4", "bleach spxp timer off");
        // Set through the world data directly, alongside the values set by command.
        worldData().setDeathDimensionTransferEnabled(false);
        restart();
        run("join PlayerA", "join PlayerB");
        assertEquals(3, worldData().getGoteiData().isCaptain(player("PlayerA")));
        assertEquals(7, worldData().getGoteiData().isLieutenant(player("PlayerB")));
        assertEquals(4.0F, worldData().getZanpakutoDamagePer100Spirit());
        assertFalse(worldData().isSpxpBoostTimerEnabled());
        assertFalse(worldData().isDeathDimensionTransferEnabled());
    }

    @Test
    void boostsAndRosterEveryTenthTick() {
        run("bleach set captain PlayerA 3", "bleach set lieutenant PlayerB 5");
        // The first tick sends the roster to both officers and gives one boost to each; PlayerA
        // gets only the captain boost.
        String out = run("tick");
        assertTrue(out.contains("[packet] GoteiMessage -> PlayerA") && out.contains("[packet] GoteiMessage -> PlayerB"));
        assertTrue(hasEffect("PlayerA", ModEffects.CAPTAIN_BOOST.get()) && hasEffect("PlayerB", ModEffects.LIEUTENANT_BOOST.get()));
        assertFalse(hasEffect("PlayerA", ModEffects.LIEUTENANT_BOOST.get()));
        // Nine more ticks send nothing and the tenth sends again, so the roster goes out once
        // every ten ticks.
        assertFalse(run("tick 9").contains("GoteiMessage"));
        assertTrue(run("tick").contains("[packet] GoteiMessage -> PlayerA"));
        // After division 3 is cleared, twenty ticks are enough for the captain boost to be gone.
        run("bleach set captain 0 3", "tick 20");
        assertFalse(hasEffect("PlayerA", ModEffects.CAPTAIN_BOOST.get()));
    }

    @Test
    void timedBoostEndsOnlyWhileTheTimerIsOn() throws InterruptedException {
        // PlayerA's boost is set with the timer on and PlayerB's after turning it off; each lasts
        // one second.
        run("bleach spxp set PlayerA x2 1s", "bleach spxp timer off", "bleach spxp set PlayerB x3 1s");
        // Sleeps past the one second so both boosts are due to end.
        Thread.sleep(1100L);
        // A tick with the timer off leaves PlayerB's boost in place.
        run("tick");
        assertTrue(stats("PlayerB").contains("SPXP rate: x3.0 for"));
        // Turning the timer back on and ticking ends both boosts.
        run("bleach spxp timer on", "tick");
        assertTrue(stats("PlayerA").contains("SPXP rate: x1.0\n"));
        assertTrue(stats("PlayerB").contains("SPXP rate: x1.0\n"));
    }
}
