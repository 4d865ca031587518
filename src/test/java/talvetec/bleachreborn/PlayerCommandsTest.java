/*
 * Types /bleach commands the way an operator would on the ServerTest server, then checks the
 * command output and the changed data through props, stats and player. run executes its commands
 * in order and returns their text, errors included. PlayerA and PlayerB are players with data,
 * while Nobody has none. A command prefixed with "as PlayerA" runs as that player, which the
 * "[PlayerA]" output prefix shows, and leave and join take PlayerB offline and back.
 */
package talvetec.bleachreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.types.BleachPointType;

/** The /bleach commands that change one player's data, typed as an operator would. */
class PlayerCommandsTest extends ServerTest {
    @Test
    void pointsAddRemoveSet() {
        // Kido ends at 40 − 15 = 25; spirit reads 150 after adding 50, so it starts at 100.
        run("bleach points add kido PlayerA 40", "bleach points remove kido PlayerA 15", "bleach points set fullbring PlayerA 7",
                "bleach points add spirit PlayerA 50", "bleach points set hollow PlayerA 3", "bleach points add skill PlayerA 2");
        assertEquals(25, props("PlayerA").getKidoPoints());
        assertEquals(7, props("PlayerA").getPoints(BleachPointType.FULLBRING.getId()));
        assertTrue(stats("PlayerA").contains("Spirit: 150\nSub points: 0\nSkill points: 2\nHollow points: 3"));
        // An offline player's points cannot change, and the command reports an error.
        assertTrue(run("bleach points add kido Nobody 4").contains("error: Those points could not be changed: the player is not online."));
    }

    @Test
    void subPointsTakeTheSecondDigit() {
        // Adding 25 gives only 5 sub points, while adding 3 gives 3, for a total of 8.
        assertTrue(run("bleach points add subpoint PlayerA 25").contains("Added 5 Sub Points"));
        assertEquals(5, props("PlayerA").getSubPoints());
        run("bleach points add subpoint PlayerA 3");
        assertEquals(8, props("PlayerA").getSubPoints());
    }

    @Test
    void statsPages() {
        // With no page and no name, a player gets its own stats, while the console gets an error.
        assertTrue(run("as PlayerA bleach stats").contains("[PlayerA] Your stats:\nFaction: Human"));
        assertTrue(run("bleach stats hollow PlayerB").contains("[console] Stats of PlayerB:\nHollow kills: 0"));
        assertTrue(run("bleach stats").contains("[console] error: No player with that name"));
        assertTrue(run("bleach stats points Nobody").contains("error: No player with that name"));
        assertTrue(run("bleach stats foo PlayerA").contains("error: Unknown value 'foo'"));
    }

    @Test
    void setToggleFlipsAndValueSets() {
        // Without a value, set toggles the flag: the first call turns bankai on and the second
        // turns it off.
        run("bleach set bankai PlayerA");
        assertTrue(props("PlayerA").getBankaiUnlock());
        run("bleach set bankai PlayerA");
        assertFalse(props("PlayerA").getBankaiUnlock());
        // An explicit true given twice keeps the flag true instead of toggling it, while
        // sanrei_broken with no value flips the flag, here to true.
        run("bleach set unlock_hogyoku PlayerA true", "bleach set unlock_hogyoku PlayerA true", "bleach set unlock_cap PlayerA true",
                "bleach set return_body PlayerA true", "bleach set sanrei_broken PlayerA");
        assertTrue(stats("PlayerA").contains("Hogyoku unlocked: true, return body: true, sanrei broken: true"));
        assertTrue(stats("PlayerA").contains("Spirit capacity: 100 (unlocked)"));
        assertTrue(run("bleach set bankai Nobody true").contains("error: No player with that name"));
    }

    @Test
    void hollowKills() {
        // Set 12, then add 3, gives 15.
        assertTrue(run("bleach set hollow_kills PlayerA 12").contains("Set Hollow kills to 12."));
        run("bleach add hollow_kills PlayerA 3");
        assertEquals(15, props("PlayerA").getHollowKills());
        assertTrue(run("bleach set hollow_kills Nobody 12").contains("error: No player with that name"));
    }

    @Test
    void factionOnlineOfflineAndOwn() {
        // Changing the faction records the old one as previous, so shinigami then hollow gives
        // previous Shinigami; prev_faction then overwrites that value.
        assertTrue(run("bleach set faction shinigami PlayerA").contains("Set the faction to Shinigami."));
        run("as PlayerA bleach set faction hollow", "bleach set skill_slot PlayerA cero 1");
        assertTrue(stats("PlayerA").contains("Faction: Hollow (previous: Shinigami)"));
        assertTrue(run("bleach set prev_faction human PlayerA").contains("Set the previous faction to Human."));
        assertTrue(stats("PlayerA").contains("Faction: Hollow (previous: Human)"));
        assertTrue(stats("PlayerA").contains("Skill slots: Cero,"));
        // While PlayerB is offline, its saved data still changes, and the changes appear after
        // join; Nobody has no saved data, so the command errors.
        run("leave PlayerB", "bleach set faction vizard PlayerB", "bleach set prev_faction quincy PlayerB");
        assertTrue(run("bleach set faction vizard Nobody").contains("error: No saved player data found for Nobody."));
        run("join PlayerB");
        assertTrue(stats("PlayerB").contains("Faction: Vizard (previous: Quincy)"));
    }

    @Test
    void zanpakuto() {
        // "ice" reads back as zanpakuto type 2, and the texture reads back as 4.
        run("bleach set zanpakuto PlayerA ice 4");
        assertTrue(stats("PlayerA").contains("Zanpakuto type: 2, texture: 4"));
    }

    @Test
    void expRateOnlineAndOffline() {
        // exp_rate also works for an offline player, and 3 reads back as 3.0; 0 is below the 0.01
        // minimum.
        run("bleach set exp_rate PlayerA 2.5", "leave PlayerB", "bleach set exp_rate PlayerB 3");
        assertTrue(stats("PlayerA").contains("SPXP rate: x2.5\n"));
        assertTrue(run("bleach set exp_rate PlayerA 0").contains("error: Float must not be less than 0.01"));
        run("join PlayerB");
        assertTrue(stats("PlayerB").contains("SPXP rate: x3.0\n"));
    }

    @Test
    void energyIsAPercentUpTo100() {
        // 150 is rejected and leaves 75% unchanged; with no value, energy is set to 100%.
        run("bleach set energy PlayerA 75");
        assertTrue(stats("PlayerA").contains("Energy: 75%"));
        assertTrue(run("bleach set energy PlayerA 150").contains("error: Energy is a percentage"));
        assertTrue(stats("PlayerA").contains("Energy: 75%"));
        run("bleach set energy PlayerA");
        assertTrue(stats("PlayerA").contains("Energy: 100%"));
    }

    @Test
    void meditationExpAndSeele() {
        // The exp value is a float that must not exceed 1.0.
        run("bleach set meditation PlayerA 7", "bleach set exp PlayerA 0.5", "bleach set seele PlayerA 9");
        assertTrue(stats("PlayerA").contains("Meditation: 7"));
        assertTrue(stats("PlayerA").contains("Soul XP: 0.5"));
        assertTrue(stats("PlayerA").contains("Seele: 9"));
        assertTrue(run("bleach set exp PlayerA 2").contains("error: Float must not be more than 1.0"));
    }

    @Test
    void negativeSeelePlacesAPentagon() {
        // A negative count leaves 0 seele and places five seele_placed entities, one per corner of
        // a pentagon.
        run("bleach set seele PlayerA -3");
        assertEquals(5, run("entities").lines().filter(line -> line.startsWith("bleachreborn:seele_placed")).count());
        assertTrue(stats("PlayerA").contains("Seele: 0"));
    }

    @Test
    void hollowPartsMaskAndColor() {
        // Parts that are not set read back as Basic or None, and "horned" is not a tail word.
        assertTrue(run("bleach set hollow_parts PlayerA head horned").contains("Set the head to Horned."));
        run("bleach set hollow_parts PlayerA legs digitigrade", "bleach set mask PlayerA fanged", "bleach set color PlayerA blue");
        assertTrue(stats("PlayerA").contains("Head: Horned, torso: Basic, tail: None, arms: Basic, legs: Digitigrade\nMask: Fanged, cero color: blue"));
        assertTrue(run("bleach set hollow_parts PlayerA tail horned").contains("error: Unknown value 'horned'"));
        assertTrue(run("bleach set mask Nobody fanged").contains("error: No player with that name"));
        assertTrue(run("bleach set color Nobody blue").contains("error: No player with that name"));
    }

    @Test
    void skillSlotAndLevels() {
        // Slot 2 holds the second entry, and skill 25 for Shunpo reads back as 10. The default
        // skill with @a sets every skill of every player to 30, and slots stop at 5.
        run("bleach set skill_slot PlayerA shunpo 2", "bleach set skill shunpo PlayerA 25");
        assertTrue(stats("PlayerA").contains("Skill levels: Default 0, Shunpo 10, Cero 0\nSkill slots: Default, Shunpo, Default, Default, Default"));
        assertTrue(run("bleach set skill default @a 30").contains("Set every skill to level 30."));
        assertTrue(stats("PlayerA").contains("Skill levels: Default 30, Shunpo 30, Cero 30"));
        assertTrue(stats("PlayerB").contains("Skill levels: Default 30, Shunpo 30, Cero 30"));
        assertTrue(run("bleach set skill_slot PlayerA cero 6").contains("error: Integer must not be more than 5, found 6"));
        assertTrue(run("bleach set skill_slot Nobody cero 1").contains("error: No player with that name"));
    }

    @Test
    void resets() {
        // Each reset returns its group to its defaults; for hollow, that means the stats of a new
        // ExtendedPlayer.
        run("bleach set hollow_kills PlayerA 4", "bleach set energy PlayerA 10", "bleach set zanpakuto PlayerA fire 2",
                "bleach set skill cero PlayerA 2", "bleach points set kido PlayerA 9");
        run("bleach reset hollow PlayerA", "bleach reset spirit PlayerA", "bleach reset zanpakuto PlayerA", "bleach reset skill PlayerA");
        assertTrue(run("bleach reset kido PlayerA").contains("Reset Kido skills, mastery, equipped spell, and Kido Points for PlayerA."));
        assertEquals(new ExtendedPlayer(null).getStatsHollow(), props("PlayerA").getStatsHollow());
        assertTrue(stats("PlayerA").contains("Energy: 100%"));
        assertTrue(stats("PlayerA").contains("Zanpakuto type: 0, texture: 0"));
        assertTrue(stats("PlayerA").contains("Cero 0"));
        assertEquals(0, props("PlayerA").getKidoPoints());
        assertTrue(run("bleach reset hollow Nobody").contains("error: No player with that name"));
    }

    @Test
    void healFillsHealthFoodAndEnergy() {
        // Both values lowered here must read 20 after the heal, which also raises energy from 10%
        // to 100%.
        player("PlayerA").m_21153_(5.0F);
        player("PlayerA").m_36324_().m_38705_(3);
        run("bleach set energy PlayerA 10", "as PlayerA bleach heal");
        assertEquals(20.0F, player("PlayerA").m_21223_());
        assertEquals(20, player("PlayerA").m_36324_().m_38702_());
        assertTrue(stats("PlayerA").contains("Energy: 100%"));
        player("PlayerB").m_21153_(1.0F);
        run("bleach heal PlayerB");
        assertEquals(20.0F, player("PlayerB").m_21223_());
    }

    @Test
    void addSkillPointsClampsAtIntMax() {
        // Points a player gives itself show as sword stat points.
        run("as PlayerA bleach add skill_points 4", "bleach add skill_points PlayerB 2");
        assertTrue(stats("PlayerA").contains("sword stat points: 4"));
        assertEquals(2, props("PlayerB").getSkillPoints());
        // 2147483000 + 1000 = 2147484000, which is more than 2147483647, so the total stops at
        // Integer.MAX_VALUE instead of wrapping.
        run("bleach points set skill PlayerA 2147483000", "bleach add skill_points PlayerA 1000", "bleach add kido_points PlayerA 6");
        assertEquals(Integer.MAX_VALUE, props("PlayerA").getSkillPoints());
        assertEquals(6, props("PlayerA").getKidoPoints());
    }

    @Test
    void swordPointsStopAt500Earned() {
        // After 400 points earned, a second 400 grants only 100, reaching the limit of 500 earned.
        run("bleach add sword_points PlayerA 400");
        assertTrue(run("bleach add sword_points PlayerA 400").contains("Granted 100 total Sword Points across 1 player(s)."));
        assertTrue(stats("PlayerA").contains("Sword points: 500 (earned 500/500)"));
    }
}
