package stub.start;

import static org.junit.Assert.assertTrue;

import com.evsaza.provistacare.ui.mine.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import stub.server.StubServer;

/** The start (stubs/start): with no input it prints the first screen it reaches, then ends. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startWithNoInputPrintsTheFirstScreen() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("okhttputils.redirect", server.url());
        // pointed at a compiled screen until the launcher, SplashActivity, is in the build
        System.setProperty("start.activity", RegisterActivity.class.getName());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Start.session(new BufferedReader(new StringReader("")), new PrintStream(out, true, "UTF-8"));
        } finally {
            System.clearProperty("start.activity");
            System.clearProperty("okhttputils.redirect");
            server.stop();
        }
        String s = out.toString("UTF-8");
        assertTrue(s, s.startsWith("screen ui.mine.activity.RegisterActivity\n"));
        assertTrue(s, s.contains("\n  et_phoneNumber: (Phone number)\n") && s.endsWith("\n  btn_register: Register\n"));
    }
}
