/*
 * Drives Main.main end to end against a MockWebServer: each test queues a canned response, runs a
 * command with the server's URL and fixed credentials appended, then checks the recorded request
 * and the printed lines. setUp starts the server and redirects System.out into a buffer, and
 * tearDown restores System.out and System.in and stops the server. Because of this, printed output
 * is captured only between those two calls, and any standard input a test sets never leaks into
 * the next test.
 */
package valnoro.f_users_cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import io.swagger.client.ApiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs each command through Main as a user does, against a server started by the test.
 */
public class MainTest {

    private static final String AUTHORIZATION = "Basic YWRtaW46c2VjcmV0"; // admin:secret
    /**
     * JSON body the server returns for user 7, which assertAliceTable expects to see printed as
     * ALICE_ROW.
     */
    private static final String ALICE = "{\"id\":7,\"loginId\":\"alice\",\"displayName\":\"Alice A\","
            + "\"firstName\":\"Alice\",\"lastName\":\"Able\",\"lastLoginTime\":\"2026-12-17T10:00:01Z\"}";
    /**
     * Expected table row after cells turns the padded cells into pipes; the fields follow HEADER's
     * column order, not the order of the JSON keys.
     */
    private static final String ALICE_ROW = "7|Alice A|Alice|Able|alice|2026-12-17T10:00:01Z";
    private static final String HEADER = "Id|DisplayName|FirstName|LastName|LoginId|LastLoginTime";

    /**
     * Each test method gets a new instance, so every test starts with a fresh server whose request
     * count starts at zero.
     */
    private final MockWebServer server = new MockWebServer();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Saved when the instance is built, before setUp swaps System.out, so tearDown can restore the
     * real streams.
     */
    private final PrintStream standardOut = System.out;
    private final InputStream standardIn = System.in;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setOut(new PrintStream(output, true, "UTF-8"));
    }

    @After
    public void tearDown() throws Exception {
        System.setOut(standardOut);
        System.setIn(standardIn);
        server.shutdown();
    }

    private String[] run(final String... command) {
        // Pads the command with six null slots that arraycopy then fills with the target URL and
        // both credentials; for example run("--find-all") passes seven arguments to Main.
        final String[] args = Arrays.copyOf(command, command.length + 6);
        System.arraycopy(new String[] {"--target", server.url("/").toString(),
            "--username", "admin", "--password", "secret"}, 0, args, command.length, 6);
        Main.main(args);
        // Empty output yields zero lines rather than one empty string, which the delete test
        // relies on.
        return output.toString().trim().isEmpty() ? new String[0]
                : output.toString().trim().split("\n");
    }

    private static String cells(final String line) {
        // Turns each whitespace run that ends in a tab into "|", so padded columns compare as
        // plain text; for example "7   \tAlice A" becomes "7|Alice A".
        return line.trim().replaceAll("\\s*\t", "|");
    }

    private RecordedRequest request(final String method, final String path) throws Exception {
        // takeRequest blocks until the server has received a request, so call this only after run
        // has sent one.
        final RecordedRequest request = server.takeRequest();
        // The expected path always carries the /f_users/api prefix below the server root.
        assertEquals(method + " /f_users/api" + path, request.getMethod() + " " + request.getPath());
        assertEquals(AUTHORIZATION, request.getHeader("Authorization"));
        return request;
    }

    private void assertAliceTable(final String[] lines) {
        assertEquals(2, lines.length);
        assertEquals(HEADER, cells(lines[0]));
        assertEquals(ALICE_ROW, cells(lines[1]));
    }

    @Test
    public void createPostsTheUserAndPrintsTheCreatedOne() throws Exception {
        server.enqueue(new MockResponse().setBody(ALICE));
        final String[] lines = run("--create", "--user", "{\"loginId\":\"alice\",\"password\":\"pw\"}");
        assertEquals("{\"loginId\":\"alice\",\"password\":\"pw\"}",
                request("POST", "/users").getBody().readUtf8());
        assertAliceTable(lines);
    }

    @Test
    public void findAllPrintsEveryUser() throws Exception {
        server.enqueue(new MockResponse().setBody("[" + ALICE + ",{\"id\":8,\"loginId\":\"bob\"}]"));
        final String[] lines = run("--find-all");
        request("GET", "/users");
        assertEquals(3, lines.length);
        assertEquals(HEADER, cells(lines[0]));
        assertEquals(ALICE_ROW, cells(lines[1]));
        // Fields missing from the JSON print as the word null.
        assertEquals("8|null|null|null|bob|null", cells(lines[2]));
    }

    @Test
    public void findByIdGetsTheUser() throws Exception {
        server.enqueue(new MockResponse().setBody(ALICE));
        final String[] lines = run("--find-by-id", "--user-id", "7");
        request("GET", "/users/7");
        assertAliceTable(lines);
    }

    @Test
    public void updatePutsTheUserUnderItsOwnId() throws Exception {
        server.enqueue(new MockResponse().setBody(ALICE));
        final String[] lines = run("--update", "--user", "{\"id\":7,\"displayName\":\"Alice A\"}");
        assertEquals("{\"id\":7,\"displayName\":\"Alice A\"}",
                request("PUT", "/users/7").getBody().readUtf8());
        assertAliceTable(lines);
    }

    @Test
    public void deleteSendsDeleteAndPrintsNothing() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(204));
        assertEquals(0, run("--delete", "--user-id", "7").length);
        request("DELETE", "/users/7");
    }

    @Test
    public void updatePasswordSendsTheNewPasswordReadFromStandardInput() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(204));
        // Supplies the new password as one line of standard input, set before run so Main reads
        // from this stream.
        System.setIn(new ByteArrayInputStream("n3w\n".getBytes(StandardCharsets.UTF_8)));
        final String[] lines = run("--update-password", "--user-id", "7");
        // The password is sent as a quoted JSON string, not a raw body.
        assertEquals("\"n3w\"", request("PUT", "/users/7/password").getBody().readUtf8());
        assertEquals("New Password:", lines[0]);
    }

    @Test
    public void currentGetsTheLoggedInUser() throws Exception {
        server.enqueue(new MockResponse().setBody(ALICE));
        final String[] lines = run("--current");
        request("GET", "/me");
        assertAliceTable(lines);
    }

    @Test
    public void withoutCommandPrintsUsage() {
        // Calls Main directly without a target, since only the usage line is expected and no
        // request is made.
        Main.main(new String[] {"--username", "admin"});
        assertEquals("Usage: --create --user user_json | --find-by-id --user-id id | --find-all"
                + " | --update --user user_json | --delete --user-id id", output.toString().trim());
    }

    @Test
    public void failuresStopTheCommand() throws Exception {
        try {
            run("--find-by-id", "--user-id", "abc");
            fail("non-numeric id accepted");
        } catch (NumberFormatException ex) {
            // getRequestCount covers the whole test, so each later check also proves that nothing
            // has been sent up to that point.
            assertEquals(0, server.getRequestCount());
        }
        try {
            run("--update", "--user", "{\"displayName\":\"No Id\"}");
            fail("update without id accepted");
        } catch (RuntimeException ex) {
            assertTrue(ex.getCause() instanceof ApiException);
            assertEquals(0, server.getRequestCount());
        }
        try {
            run("--find-all", "--cacert", "missing.pem");
            fail("missing certificate accepted");
        } catch (RuntimeException ex) {
            assertEquals("Unable to read certificate at 'missing.pem'", ex.getMessage());
        }
        // Queued only here because the earlier failures send nothing and so could not consume it.
        server.enqueue(new MockResponse().setResponseCode(404));
        try {
            run("--delete", "--user-id", "9");
            fail("error status accepted");
        } catch (RuntimeException ex) {
            assertEquals(404, ((ApiException) ex.getCause()).getCode());
        }
        // None of the four failed runs printed anything, so the shared buffer is still empty.
        assertEquals("", output.toString());
    }

}
