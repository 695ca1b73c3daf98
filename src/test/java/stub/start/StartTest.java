package stub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import stub.devices.Microphone;
import stub.devices.QrCamera;
import stub.server.StubServer;

/** The start (stubs/start): with no input it prints the first screen it reaches, then ends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Services.class, Microphone.class, QrCamera.Shutter.class})
public class StartTest {
    @Test
    public void startWithNoInputPrintsTheFirstScreen() throws Exception {
        // the launcher from the manifest: the splash, before its animation has run
        assertEquals("screen ui.home.activity.SplashActivity\n", run(""));
        // commands on standard input: the splash moves on to the login screen, which lists its views
        String s = run("wait 3000\nscreen\n");
        assertTrue(s, s.contains("> ui.mine.activity.LoginActivity\nscreen ui.mine.activity.LoginActivity\n"));
        assertTrue(s, s.contains("\n  et_account: (Phone number)\n") && s.contains("\n  btn_login: Log in\n"));
    }

    private String run(String input) throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("okhttputils.redirect", server.url());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Start.session(new BufferedReader(new StringReader(input)), new PrintStream(out, true, "UTF-8"));
        } finally {
            server.stop();
        }
        return out.toString("UTF-8");
    }
}
