/*
 * Launches ClassBrowserMidlet in MicroEmulator's headless mode before every test and checks the
 * package lists it shows while moving through them with the select, Back and Exit commands.
 * startMidlet leaves the running MIDlet and its first List in two fields, and press, open, rows
 * and commands act on or read that List. Commands run on the emulator's event thread through
 * callSerially, while titles and rows are read on the test thread after press has waited. The last
 * three tests call the MIDlet's name-parsing helpers directly.
 */
package pelririx.cbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

// Runs the MIDlet in MicroEmulator, as the phone does, and drives it as its keys do.
public class ClassBrowserMidletTest {

    /**
     * Set anew by startMidlet for every test; the tests also read its images and commands.
     */
    ClassBrowserMidlet midBrowser;
    /**
     * The first screen shown; every later assertion reads this same object, so the tests expect
     * the MIDlet to refill and retitle it on each command instead of showing another List.
     */
    List lisShown;

    // a fresh MIDlet for each test, started by the emulator and showing its list
    @Before
    public void startMidlet() throws Exception {
        // Remembered so the wait below does not accept a MIDlet left from the previous test, since
        // each test launches another one.
        Object objPrevious = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--appclassloader", "system", ClassBrowserMidlet.class.getName()});
        long lEnd = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to 10 seconds until a new ClassBrowserMidlet is current and has
        // put something on the display, since startup runs on the emulator's own threads.
        while(objPrevious == MIDletBridge.getCurrentMIDlet() || !(MIDletBridge.getCurrentMIDlet() instanceof ClassBrowserMidlet)
                || null == screen().getCurrent()) {
            assertTrue("MIDlet did not start", System.currentTimeMillis() < lEnd);
            Thread.sleep(20);
        }
        midBrowser = (ClassBrowserMidlet)MIDletBridge.getCurrentMIDlet();
        // The first screen must be a List; any other Displayable fails here with
        // ClassCastException.
        lisShown = (List)screen().getCurrent();
    }

    /**
     * Refers to whichever MIDlet is current at the time of the call, so after Exit it reaches what
     * replaced the browser.
     */
    static DisplayAccess screen() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    // presses a command on the emulator's event thread, as a soft key does, and waits for it
    void press(final Command comPressed, final int nRow) throws Exception {
        final CountDownLatch latDone = new CountDownLatch(1);
        // callSerially queues the work on the event thread, so the handler runs where real key
        // presses are handled.
        Display.getDisplay(midBrowser).callSerially(new Runnable() {
            public void run() {
                try {
                    // A negative row, as -1 for Back and Exit, leaves the selection as it is.
                    if(0 <= nRow) {
                        lisShown.setSelectedIndex(nRow, true);
                    }
                    screen().commandAction(comPressed, lisShown);
                } finally {
                    // Counted down in finally so a failing handler still releases the wait below;
                    // its exception then surfaces on the event thread, not in the test.
                    latDone.countDown();
                }
            }
        });
        // Returns only after the handler has run, so the next assertion sees its result; ten
        // seconds without that fails the test.
        assertTrue(latDone.await(10, TimeUnit.SECONDS));
    }

    // selects the row that shows sName
    void open(String sName) throws Exception {
        // Linear search; a name that is not shown runs N past the end, where List.getString throws
        // IndexOutOfBoundsException.
        int N = 0;
        while(!sName.equals(lisShown.getString(N))) {
            N += 1;
        }
        press(List.SELECT_COMMAND, N);
    }

    String[] rows() {
        String sRows[] = new String[lisShown.size()];
        for(int N = 0; N < sRows.length; N++) {
            sRows[N] = lisShown.getString(N);
        }
        return sRows;
    }

    // the labels of the commands on the soft keys
    String commands() {
        // Labels are joined with no separator, so "Exit" means Exit is the only command on the
        // screen.
        StringBuffer bufRet = new StringBuffer();
        for(Object cmd : screen().getCurrentUI().getCommandsUI()) {
            bufRet.append(((CommandUI)cmd).getCommand().getLabel());
        }
        return bufRet.toString();
    }

    @Test
    public void startListsTopLevel() {
        // The top level shows the two first parts found in PackageTree, both with the package
        // image imPlus, and offers Exit but no Back.
        assertEquals("Top Level", lisShown.getTitle());
        assertArrayEquals(new String[] {"java", "javax"}, rows());
        assertSame(midBrowser.imPlus, lisShown.getImage(0));
        assertSame(midBrowser.imPlus, lisShown.getImage(1));
        assertTrue(null != midBrowser.imPlus && null != midBrowser.imDash);
        assertEquals("Exit", commands());
    }

    @Test
    public void selectOpensPackage() throws Exception {
        // javax lists only microedition, though PackageTree also holds javax.bluetooth, and the
        // microedition rows leave out its location, m3g and pim entries.
        open("javax");
        assertEquals("javax", lisShown.getTitle());
        assertArrayEquals(new String[] {"microedition"}, rows());
        open("microedition");
        assertArrayEquals(new String[] {"io", "lcdui", "media", "midlet", "pki", "rms"}, rows());
        open("lcdui");
        assertEquals("javax.microedition.lcdui", lisShown.getTitle());
        // The 27 lcdui classes, Alert to Ticker, take rows 0 to 26 with imDash; the subpackage
        // game follows them as row 27 with imPlus.
        assertEquals(28, lisShown.size());
        assertEquals("game", lisShown.getString(27));
        assertSame(midBrowser.imPlus, lisShown.getImage(27));
        assertSame(midBrowser.imDash, lisShown.getImage(0));
        open("game");
        assertArrayEquals(new String[] {"GameCanvas", "Layer", "LayerManager", "Sprite", "TiledLayer"}, rows());
        // Selecting a class, not a package, leaves the game list, its title and its five rows
        // unchanged, with Back as the only command.
        open("Sprite");
        assertEquals("javax.microedition.lcdui.game", lisShown.getTitle());
        assertEquals(5, lisShown.size());
        assertEquals("Back", commands());
    }

    @Test
    public void backGoesUpALevel() throws Exception {
        open("java");
        open("util");
        // Back from java.util returns to java with its three subpackages, and a second Back
        // reaches the top level, where Exit replaces Back.
        press(midBrowser.comBack, -1);
        assertEquals("java", lisShown.getTitle());
        assertArrayEquals(new String[] {"io", "lang", "util"}, rows());
        press(midBrowser.comBack, -1);
        assertEquals("Top Level", lisShown.getTitle());
        assertArrayEquals(new String[] {"java", "javax"}, rows());
        assertEquals("Exit", commands());
    }

    @Test
    public void exitEndsMidlet() throws Exception {
        // After Exit the test waits until the emulator no longer has this MIDlet current and has
        // returned to its launcher.
        press(midBrowser.comExit, -1);
        long lEnd = System.currentTimeMillis() + 10000;
        while(midBrowser == MIDletBridge.getCurrentMIDlet()) {
            assertTrue("MIDlet did not end", System.currentTimeMillis() < lEnd);
            Thread.sleep(20);
        }
        assertTrue(MIDletBridge.getMIDletContext().isLauncher());
        assertNotSame(lisShown, screen().getCurrent());
    }

    // "..X" keeps the earlier parts; the "" end mark hides a longer earlier entry's last parts
    @Test
    public void expandNameReadsShorthand() {
        // Both buffers must keep their contents between the calls, since the second, shorthand
        // name is expanded against the parts the first call left.
        int[] nWork = new int[ClassBrowserMidlet.MAX_ELEMENTS];
        String sExpanded[] = new String[ClassBrowserMidlet.MAX_ELEMENTS];
        midBrowser.expandName("javax.microedition.lcdui.game.Sprite", nWork, sExpanded);
        midBrowser.expandName("..io.Connector", nWork, sExpanded);
        // From javax, microedition, lcdui, game, Sprite, two dots keep javax and microedition, so
        // the result has four parts and the stale fifth part Sprite does not appear.
        assertEquals("javax.microedition.io.Connector", midBrowser.getExpandedString(sExpanded));
    }

    @Test
    public void parseTreeEntryCutsAtMaxElements() {
        int[] nWork = new int[3];
        // The first three parts end at indices 1, 4 and 6, the dots after a, bc and d; the fourth
        // part e finds no slot, so the count stops at 3.
        assertEquals(3, midBrowser.parseTreeEntry("a.bc.d.e", nWork));
        assertArrayEquals(new int[] {1, 4, 6}, nWork);
    }

    @Test
    public void splitPackagePathSplitsAtDots() {
        assertArrayEquals(new String[] {"javax", "microedition", "io"}, midBrowser.splitPackagePath("javax.microedition.io"));
        // An empty path yields no parts at all rather than one empty part.
        assertEquals(0, midBrowser.splitPackagePath("").length);
    }
}
