package cp;

import static cp.language.Language.*;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.*;

import cp.language.Language;

import java.io.File;
import java.util.Collections;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class ChatGroupTest {

    /**
     * JUnit gives each test its own empty directory, so lang.yml under ChatGroup starts fresh
     * every time.
     */
    @TempDir
    File plugins;

    StandInServer server;
    Player alice, bob;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(plugins);
        // Reads plugin.yml from the test class path and runs onLoad and onEnable, which writes
        // lang.yml and registers the commands.
        server.load(getClass().getClassLoader());
        alice = server.join("alice", "world", 0, 64, 0);
        // The fractional coordinates floor to block 10, 70, -5, which locationsListsEveryMember
        // checks.
        bob = server.join("bob", "nether", 10.5, 70, -4.5);
    }

    /**
     * Clearing first keeps earlier output, such as an invite or a group created during setup, out
     * of the assertions.
     */
    private void type(Player player, String line) {
        clear();
        server.type(player.getName(), line);
    }

    private void clear() {
        server.players.values().forEach(p -> p.received.clear());
    }

    /**
     * alice's invite gives her a group she owns; bob's accept joins it, and the next type call
     * clears the replies.
     */
    private void groupOfAliceAndBob() {
        type(alice, "/cgi bob");
        type(bob, "/cga");
    }

    /**
     * Group broadcasts arrive wrapped in the CGPM template, with %message% replaced by the inner
     * text.
     */
    private static String toGroup(String message) {
        return CGPM.toString().replace("%message%", message);
    }

    @Test
    void startWritesEveryTextToLangYmlAndRegistersCommands() {
        YamlConfiguration lang = YamlConfiguration.loadConfiguration(new File(plugins, "ChatGroup/lang.yml"));
        for (Language entry : Language.values()) {
            assertEquals(entry.getDefault(), lang.getString(entry.getPath(), null));
        }
        // A reply of CGPS alone shows the /cgc alias was registered while loading.
        type(alice, "/cgc");
        assertEquals(singletonList(CGPS.toChatString()), alice.received);
    }

    @Test
    void createLeavesTheCurrentGroupFirst() {
        groupOfAliceAndBob();
        // bob is still in alice's group, so he gets CGPS and CGLS, and alice is told through the
        // group template that bob left.
        type(bob, "/chatgroup create");
        assertEquals(asList(CGPS.toChatString(), CGLS.toChatString()), bob.received);
        assertEquals(singletonList(toGroup(CGPL.toChatString().replace("%player%", "bob"))), alice.received);
        type(bob, "/cgm");
        // Member lists give each name as §a, name, §7, so bob alone reads §abob§7.
        assertEquals(singletonList("§abob§7"), bob.received);
    }

    @Test
    void inviteMakesAGroupAndTellsTheTarget() {
        type(alice, "/chatgroup invite bob");
        assertEquals(asList(CGPS.toChatString(), CGIS.toChatString().replace("%player%", "bob")), alice.received);
        assertEquals(singletonList(CGGI.toChatString().replace("%player%", "alice")), bob.received);
        // The invite text ends with the accept and deny commands.
        assertTrue(bob.received.get(0).endsWith("/cga or /cgd"));
    }

    @Test
    void acceptJoinsTheInvitingGroup() {
        // bob owns a group of his own here, so accepting first disbands it (CGDM), then confirms
        // with CGAS, then announces him to alice's group.
        type(bob, "/cgc");
        type(alice, "/cgi bob");
        type(bob, "/chatgroup accept");
        assertEquals(asList(toGroup(CGDM.toChatString()), CGAS.toChatString(), toGroup(CGHJ.toChatString().replace("%player%", "bob"))), bob.received);
        type(alice, "/chatgroup members");
        // Two members are joined with a comma and a space: §aalice§7, §abob§7.
        assertEquals(singletonList("§aalice§7, §abob§7"), alice.received);
    }

    @Test
    void denyDropsTheInvite() {
        type(alice, "/cgi bob");
        // After a deny the invite is gone, so a later accept fails with CGAF.
        type(bob, "/chatgroup deny");
        assertEquals(singletonList(CGDS.toChatString()), bob.received);
        type(bob, "/cga");
        assertEquals(singletonList(CGAF.toChatString()), bob.received);
    }

    @Test
    void messageReachesMembersAndSpiesOnly() {
        Player carol = server.join("carol", "world", 0, 64, 0);
        Player dave = server.join("dave", "world", 0, 64, 0);
        // carol is op so that /cgs can turn spying on; dave is neither member nor spy and must get
        // nothing.
        carol.op = true;
        type(carol, "/cgs");
        groupOfAliceAndBob();
        type(alice, "/chatgroup hello &cthere");
        // Members see & codes turned into § codes, while the spy line below keeps the raw text and
        // shows sender and member in arrow form.
        String line = CGM.toChatString().replace("%message%", "hello §cthere").replace("%player%", "alice");
        assertEquals(singletonList(line), alice.received);
        assertEquals(singletonList(line), bob.received);
        assertEquals(singletonList("§c[§aalice §4->§a bob§c] §4 = §7 hello &cthere"), carol.received);
        assertEquals(Collections.emptyList(), dave.received);
    }

    @Test
    void spyToggles() {
        alice.op = true;
        type(alice, "/chatgroup spy");
        assertEquals(singletonList(CGSO.toChatString()), alice.received);
        // A second toggle turns spying off, so bob's group message does not reach alice; the type
        // call also clears the invite she got from bob.
        type(alice, "/chatgroup spy");
        assertEquals(singletonList(CGSOF.toChatString()), alice.received);
        type(bob, "/cgi alice");
        type(bob, "/cg secret");
        assertEquals(Collections.emptyList(), alice.received);
    }

    @Test
    void locationsListsEveryMember() {
        // alice is made op before asking for locations.
        alice.op = true;
        groupOfAliceAndBob();
        type(alice, "/chatgroup locations");
        // bob stands at 10.5, 70, -4.5 in nether, which floors to blocks 10, 70 and -5.
        String line = CGLM.toChatString().replace("%targetPlayerName%", "bob").replace("%worldname%", "nether")
                .replace("%blockX%", "10").replace("%blockY%", "70").replace("%blockZ%", "-5");
        // One line per member; only bob's line is checked, since their order is not.
        assertEquals(2, alice.received.size());
        assertTrue(alice.received.contains(line));
    }

    @Test
    void leaveTellsTheOthersAndTheOwnerLeavingDisbands() {
        // carol is a third member, so after bob leaves the group still has someone besides its
        // owner.
        Player carol = server.join("carol", "world", 0, 64, 0);
        groupOfAliceAndBob();
        type(alice, "/cgi carol");
        type(carol, "/cga");
        type(bob, "/chatgroup leave");
        assertEquals(singletonList(CGLS.toChatString()), bob.received);
        assertEquals(singletonList(toGroup(CGPL.toChatString().replace("%player%", "bob"))), alice.received);
        // When the owner alice leaves, the group is disbanded: carol gets CGDM, and /cgm then
        // tells her she has no group (CGNC).
        type(alice, "/cgl");
        assertEquals(singletonList(toGroup(CGDM.toChatString())), carol.received);
        type(carol, "/cgm");
        assertEquals(singletonList(CGNC.toChatString()), carol.received);
    }

    @Test
    void onlyTheOwnerDisbands() {
        Player carol = server.join("carol", "world", 0, 64, 0);
        groupOfAliceAndBob();
        // A non-owner's disband reaches no other member.
        type(bob, "/chatgroup disband");
        assertEquals(Collections.emptyList(), alice.received);
        type(alice, "/chatgroup disband");
        assertEquals(singletonList(toGroup(CGDM.toChatString())), bob.received);
        type(bob, "/cg still there?");
        // Once disbanded, bob's group message fails with CGF.
        assertEquals(singletonList(CGF.toChatString()), bob.received);
        groupOfAliceAndBob();
        type(alice, "/cgi carol");
        // The /cgdi alias disbands too, even while carol still holds an invite.
        type(alice, "/cgdi");
        assertEquals(singletonList(toGroup(CGDM.toChatString())), bob.received);
        // Whatever carol's late accept does, bob stays out of any group.
        type(carol, "/cga");
        type(bob, "/cgm");
        assertEquals(singletonList(CGNC.toChatString()), bob.received);
    }

    @Test
    void kickRemovesTheTarget() {
        groupOfAliceAndBob();
        // The owner gets two group-template lines: bob left (CGPL), then bob was kicked (CGKM).
        type(alice, "/chatgroup kick bob");
        assertEquals(asList(toGroup(CGPL.toChatString().replace("%player%", "bob")),
                toGroup(CGKM.toChatString().replace("%target%", "bob"))), alice.received);
        type(bob, "/cgm");
        assertEquals(singletonList(CGNC.toChatString()), bob.received);
        // Being kicked leaves no invite behind, so accept gives CGAF.
        type(bob, "/chatgroup accept");
        assertEquals(singletonList(CGAF.toChatString()), bob.received);
        groupOfAliceAndBob();
        type(alice, "/cgk bob");
        // Through the /cgk alias, the kicked player gets only CGKT.
        assertEquals(singletonList(CGKT.toChatString()), bob.received);
        type(bob, "/cga");
        assertEquals(singletonList(CGAF.toChatString()), bob.received);
    }

    @Test
    void kickAnswersNonOwnersAndNonMembers() {
        groupOfAliceAndBob();
        type(bob, "/cgk alice");
        // A member who is not the owner gets CGOF and kicks no one.
        assertEquals(singletonList(CGOF.toChatString()), bob.received);
        server.join("carol", "world", 0, 64, 0);
        // carol is online but not a member, and nobody is not online at all; both give CGKF, and
        // the line labels a failing assertion.
        for (String line : asList("/chatgroup kick carol", "/cgk nobody")) {
            type(alice, line);
            assertEquals(singletonList(CGKF.toChatString()), alice.received, line);
        }
    }

    @Test
    void reloadUsesTheEditedLangYml() throws Exception {
        File file = new File(plugins, "ChatGroup/lang.yml");
        YamlConfiguration lang = YamlConfiguration.loadConfiguration(file);
        // Edits the value on disk behind the plug-in's back, so only reload can pick it up.
        lang.set("messages.ccps", "&bA new group!");
        lang.save(file);
        alice.op = true;
        type(alice, "/chatgroup reload");
        assertEquals(singletonList("§aLanguage file has been reloaded."), alice.received);
        type(alice, "/cgc");
        // /cgc's reply now uses the edited text, prefixed by TITLE and with &b turned into §b.
        assertEquals(singletonList(TITLE.toString() + "§bA new group!"), alice.received);
    }

    @Test
    void quitLeavesTheGroupAndDropsTheInvite() throws Exception {
        Player carol = server.join("carol", "world", 0, 64, 0);
        groupOfAliceAndBob();
        type(alice, "/cgi carol");
        // server.quit does not clear received, so the invite sent to carol is cleared here.
        clear();
        server.quit("bob");
        assertEquals(singletonList(toGroup(CGPL.toChatString().replace("%player%", "bob"))), alice.received);
        server.quit("carol");
        // join makes a new Player object, so carol must be reassigned; the accept failing with
        // CGAF shows quitting dropped her invite.
        carol = server.join("carol", "world", 0, 64, 0);
        type(carol, "/cga");
        assertEquals(singletonList(CGAF.toChatString()), carol.received);
        // bob rejoins so that alice again owns a group with him, and her quitting must disband it
        // (CGDM).
        bob = server.join("bob", "world", 0, 64, 0);
        groupOfAliceAndBob();
        clear();
        server.quit("alice");
        assertEquals(singletonList(toGroup(CGDM.toChatString())), bob.received);
    }

    @Test
    void inviteRefusesOneselfAndPlayersNotOnline() {
        type(alice, "/cgi alice");
        // Even a refused self-invite creates alice's group first (CGPS), then answers CGIF.
        assertEquals(asList(CGPS.toChatString(), CGIF.toChatString()), alice.received);
        type(alice, "/chatgroup invite nobody");
        // alice already has a group now, so only CGINO comes back for a name that is not online.
        assertEquals(singletonList(CGINO.toChatString()), alice.received);
    }

    @Test
    void commandsNeedingAGroupOrInviteAnswerWithoutOne() {
        // alice is op so that commands such as /cglo reach the group check, not the permission
        // check.
        alice.op = true;
        // With no invite pending, both accept and deny answer CGAF.
        for (String line : asList("/chatgroup accept", "/cgd")) {
            type(alice, line);
            assertEquals(singletonList(CGAF.toChatString()), alice.received, line);
        }
        type(alice, "/cg hello");
        assertEquals(singletonList(CGF.toChatString()), alice.received);
        // Leaving, listing, locating and kicking all need a group and answer CGNC without one.
        for (String line : asList("/chatgroup leave", "/chatgroup members", "/cglo", "/chatgroup kick bob")) {
            type(alice, line);
            assertEquals(singletonList(CGNC.toChatString()), alice.received, line);
        }
    }

    @Test
    void permissionsAndArgumentsAreChecked() {
        // bob is not op, so commands that need a permission get the registrar's refusal text.
        for (String line : asList("/cgs", "/chatgroup reload")) {
            type(bob, line);
            assertEquals(singletonList("§cYou don't have permission to use this command."), bob.received, line);
        }
        type(alice, "/chatgroup invite");
        // A missing name prints the usage built from the command's struct and params.
        assertEquals(singletonList("§cUsage: /chatgroup invite <name>"), alice.received);
        type(alice, "/nothing");
        // An unregistered label gets dispatchCommand's unknown-command text.
        assertEquals(singletonList("Unknown command. Type \"/help\" for help."), alice.received);
    }
}
