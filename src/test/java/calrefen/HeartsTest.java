/*
 * Exercises the hearts commands and death rewards by typing console lines through ServerTest.run,
 * where a leading name and colon runs a line as that player and a bare line runs as the console.
 * Each test then checks hearts, counted as half of max health, along with the printed replies or
 * the saved settings file. The BeforeEach here runs before each test, so every test starts with
 * the same two players and a cap of 20 hearts.
 */
package calrefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Alice is an operator, Bob is not. Each test sets the settings it relies on. */
class HeartsTest extends ServerTest
{
    @BeforeEach
    void join()
    {
        // A bare line runs as the console, which has permission level 4; op lifts Alice to 4 while
        // Bob stays at 0, the level that the admin forms and broadcasts tell apart.
        run("join Alice", "op Alice", "join Bob", "hearts settings max 20");
    }

    @Test
    void playerDeath()
    {
        run("hearts settings death -1", "hearts settings killed -2", "hearts settings player 3", "hearts settings kill 1", "hearts set Alice 5");

        run("kill Bob");
        assertEquals(9, hearts("Bob"));

        // Bob loses both penalties, 9 - 1 - 2 = 6, after the first kill left him at 10 - 1 = 9.
        // Alice gains only the player reward, 5 + 3 = 8, not the kill reward as well.
        run("kill Bob Alice");
        assertEquals(6, hearts("Bob"));
        assertEquals(8, hearts("Alice"));
    }

    @Test
    void mobKilledByPlayer()
    {
        run("hearts settings kill 1", "hearts settings wither 2", "hearts settings dragon 3", "hearts set Alice 1");

        run("kill zombie Alice");
        assertEquals(2, hearts("Alice"));
        // Boss rewards add to the plain kill reward: 2 + 1 + 2 = 5, then 5 + 1 + 3 = 9.
        run("kill wither Alice");
        assertEquals(5, hearts("Alice"));
        run("kill dragon Alice");
        assertEquals(9, hearts("Alice"));
    }

    @Test
    void settingsViewedChangedAndBounded() throws Exception
    {
        String output = run("hearts settings revive 3");
        said(output, "to console: Changed Minimum Revive Hearts to 3");
        said(output, "to Alice: [console: Changed Minimum Revive Hearts to 3]");
        // The change is broadcast only to operators, so Alice sees it and Bob does not.
        assertFalse(output.contains("to Bob"), output);
        assertEquals(3, NbtIo.read(folder.resolve("CalreFen.dat")).getIntOr("reviveMin", 0));

        said(run("Alice: hearts settings revive"), "to Alice: Minimum Revive Hearts is 3");

        run("hearts settings cost 4");
        // The negative value is rejected as a command error, and the next line shows the cost
        // still at 4.
        said(run("hearts settings cost -1"), "error: ");
        said(run("Alice: hearts settings cost"), "to Alice: Hearts Level Cost is 4");
    }

    @Test
    void resetSetGiveTake()
    {
        run("Alice: hearts set 4", "hearts set Bob 6");
        assertEquals(4, hearts("Alice"));
        assertEquals(6, hearts("Bob"));

        // @a reaches both players: Alice 4 + 2 + 1 = 7, Bob 6 + 1 = 7.
        run("Alice: hearts give 2", "hearts give @a 1");
        assertEquals(7, hearts("Alice"));
        assertEquals(7, hearts("Bob"));

        run("Alice: hearts take 3", "hearts take Bob 2");
        assertEquals(4, hearts("Alice"));
        assertEquals(5, hearts("Bob"));

        run("Alice: hearts reset", "hearts reset Bob");
        assertEquals(10, hearts("Alice"));
        assertEquals(10, hearts("Bob"));

        // Taking 12 from 10 stops at 0, and every player at 0 becomes a spectator.
        said(run("hearts take @a 12"), "to console: Decreased Hearts by 12 for 2 Players");
        assertEquals(0, hearts("Bob"));
        assertTrue(server.getPlayer("Bob").isSpectator());
        assertTrue(server.getPlayer("Alice").isSpectator());
    }

    @Test
    void gift()
    {
        run("hearts set Alice 3", "hearts set Bob 5");

        // The gift is cut to what leaves the giver one heart: Alice at 3 asked for 5 and gave 2.
        String output = run("Alice: hearts gift Bob 5");
        said(output, "to Alice: Transfered 2 Hearts to Bob");
        said(output, "to Bob: Alice transfered 2 Hearts to you");
        assertEquals(1, hearts("Alice"));
        assertEquals(7, hearts("Bob"));

        said(run("Alice: hearts gift Bob 1"), "to Alice (failure): You do not have sufficient enough Hearts to gift any");
        said(run("Bob: hearts gift Bob 1"), "to Bob (failure): You can not gift yourself Hearts");
        run("hearts take Alice 1");
        // Alice is at 0 after the take, and a player with no hearts is not a valid gift target.
        said(run("Bob: hearts gift Alice 1"), "to Bob (failure): Alice is not a valid target");
        assertEquals(7, hearts("Bob"));
    }

    @Test
    void revive()
    {
        run("hearts settings revive 2", "hearts take Bob 10", "tp Alice 5 70 -3");

        said(run("Alice: hearts revive Bob 1"), "to Alice (failure): 1 is not enough, requirement for Revive is 2");

        // The revive takes its hearts from the reviver, 10 - 3 = 7, and brings Bob back in
        // survival at the spot the tp above gave Alice.
        String output = run("Alice: hearts revive Bob 3");
        said(output, "to Alice: Revived 3 Hearts to Bob");
        said(output, "to Bob: Alice revived you with 3 Hearts");
        ServerPlayer bob = server.getPlayer("Bob");
        assertEquals(3, hearts("Bob"));
        assertEquals(7, hearts("Alice"));
        assertEquals(GameType.SURVIVAL, bob.getGameMode());
        assertEquals(5, bob.getX());
        assertEquals(70, bob.getY());
        assertEquals(-3, bob.getZ());

        said(run("Alice: hearts revive Bob 2"), "to Alice (failure): Bob is not a valid target");
    }

    @Test
    void costAndBuy()
    {
        run("hearts settings max 10", "hearts settings cost 0", "hearts set Bob 8", "hearts set Alice 8");
        said(run("Bob: hearts buy"), "to Bob (failure): This feature has been disabled by a command");

        run("hearts settings cost 5");
        said(run("Bob: hearts cost"), "to Bob: A Heart costs 5 Levels");
        said(run("Bob: hearts buy"), "to Bob (failure): You do not have enough levels to buy a Heart");

        run("xp Bob 12");
        // One buy spends the cost in levels and adds a heart: 12 - 5 = 7 levels, 8 + 1 = 9 hearts.
        said(run("Bob: hearts buy"), "to Bob: Bought Heart for 5 Levels");
        assertEquals(9, hearts("Bob"));
        assertEquals(7, server.getPlayer("Bob").experienceLevel);

        said(run("Bob: hearts buy Alice"), "to Alice: Bob bought a Heart for you");
        assertEquals(9, hearts("Alice"));
        assertEquals(2, server.getPlayer("Bob").experienceLevel);

        run("hearts set Bob 10", "xp Bob 5");
        // Bob is at the cap of 10 set above, so the buy fails even with levels to spare.
        said(run("Bob: hearts buy"), "to Bob (failure): You are already on the Maximum amount of Hearts");
        run("hearts take Bob 10");
        said(run("Bob: hearts buy"), "to Bob (failure): You are dead");
    }

    @Test
    void onlyOperatorsUseAdminForms()
    {
        // Bob fails the permission requirement of the target forms, so no command matches, while
        // the plain cost view below stays open to him.
        said(run("Bob: hearts give 2"), "error: Unknown or incomplete command");
        said(run("Alice: hearts settings cost 3", "Bob: hearts cost"), "to Bob: A Heart costs 3 Levels");
    }
}
