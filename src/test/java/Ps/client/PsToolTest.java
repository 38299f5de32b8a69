/*
 * Drives PsTool through the entry points that the console and a user reach: init with a
 * ToolInfrastructure that builds PsImpl in this JVM, start and stop of the refresh thread, the
 * rate buttons and field, and console actions. refreshRate is static and shared by every PsTool,
 * so setUp sets it to 5 before each tool is made and tearDown stops the tool and puts 5 back,
 * keeping one test's rate out of the next. Most tests read real ps output, while one swaps in a
 * fixed PsInterface to control what gets parsed.
 */
package Ps.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Ps.server.PsImpl;
import Ps.server.PsInterface;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VException;
import com.sun.management.viper.console.VConsoleEvent;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests of the Ps tool, driven as the console and a user drive it.
 */
public class PsToolTest {

    PsTool tool;

    @Before
    public void setUp() throws Exception {
        PsTool.refreshRate = 5;
        tool = new PsTool();
        tool.init(new ToolInfrastructure());
    }

    @After
    public void tearDown() throws Exception {
        tool.stop();
        PsTool.refreshRate = 5;
    }

    @Test
    public void startListsThisJvmWithItsParent() throws Exception {
        tool.start();
        TableModel table = tool.tbl.getModel();
        String pid = Long.toString(ProcessHandle.current().pid());
        int row = -1;
        for (int r = 0; r < table.getRowCount(); r++)
            if (pid.equals(table.getValueAt(r, 0)))
                row = r;
        assertTrue(row >= 0);
        assertEquals("java", table.getValueAt(row, 1));
        assertEquals(System.getProperty("user.name"), table.getValueAt(row, 2));
        // Column 7 is Parent in the order ID, Name, Owner, CPU%, RAM, SWAP, Started, Parent,
        // Command.
        assertEquals(Long.toString(ProcessHandle.current().parent().get().pid()), table.getValueAt(row, 7));
        // One table row for each line of rowInfo, so no ps line is dropped or split.
        assertEquals(tool.rowInfo.split("\n").length, table.getRowCount());
    }

    @Test
    public void extraFieldsJoinIntoCommandAndShortLinesLeaveTheRestEmpty() throws Exception {
        tool.psService = new PsInterface() {
            public String psList() {
                // Ten space-separated tokens: 1 through g fill columns 0 to 7, and "ls" and "-l"
                // stay together in Command with the leading space kept; "2 x" fills only ID and
                // Name, leaving Owner null.
                return "1 a b c d e f g ls -l\n2 x\n";
            }
            public int psListRows() {
                return 2;
            }
        };
        tool.loadData();
        TableModel table = tool.tbl.getModel();
        assertEquals("g", table.getValueAt(0, 7));
        assertEquals(" ls -l", table.getValueAt(0, 8));
        assertEquals("x", table.getValueAt(1, 1));
        assertNull(table.getValueAt(1, 2));
    }

    @Test
    public void rateButtonsStepTheRateAndRestartTheRefresh() throws Exception {
        // Kept so the test can see that a rate change reloads into a new array.
        String[][] before = tool.data;
        tool.Up.doClick();
        assertEquals(6, PsTool.refreshRate);
        assertEquals("6", tool.textField.getText());
        assertNotSame(before, tool.data);

        // text that is not a number gives way to the current rate
        tool.textField.setText("abc");
        // The rate is 6 here, so Down steps it to 5 and the field shows 5.
        tool.Down.doClick();
        assertEquals("5", tool.textField.getText());

        tool.textField.setText("0");
        tool.Down.doClick();
        // The rate ends at 0, not at 4 as stepping down from 5 would give, so the typed 0 is taken
        // and not stepped below zero.
        assertEquals(0, PsTool.refreshRate);
    }

    @Test
    public void enterTakesANonNegativeRateAndPutsAnyOtherBack() throws Exception {
        tool.textField.setText("2");
        type(KeyEvent.VK_ENTER);
        assertEquals(2, PsTool.refreshRate);
        assertNotNull(tool.data);

        // Both a negative number and text leave the rate at 2 and put "2" back in the field.
        tool.textField.setText("-3");
        type(KeyEvent.VK_ENTER);
        assertEquals("2", tool.textField.getText());
        tool.textField.setText("abc");
        type(KeyEvent.VK_ENTER);
        assertEquals("2", tool.textField.getText());
        assertEquals(2, PsTool.refreshRate);

        // a sixth character is refused
        tool.textField.setText("12345");
        // With five characters already there, the listener consumes the typed '6' so it never
        // reaches the field.
        assertTrue(type('6').isConsumed());
    }

    @Test
    public void consoleRefreshReloadsAndOtherActionsAreIgnored() throws Exception {
        tool.consoleAction(new VConsoleEvent("vconsole.exit"));
        // Only init has run, so nothing has loaded yet and a non-refresh action leaves data null.
        assertNull(tool.data);

        tool.consoleAction(new VConsoleEvent("vconsole.refresh"));
        assertTrue(tool.tbl.getRowCount() > 0);
        // the table hears of the new rows: its selection is cleared
        tool.tbl.setRowSelectionInterval(0, 0);
        tool.consoleAction(new VConsoleEvent("vconsole.refresh"));
        assertEquals(-1, tool.tbl.getSelectedRow());
    }

    @Test(timeout = 10000)
    public void threadReloadsAtTheRateUntilStoppedOrReplaced() throws Exception {
        // A one-second rate keeps the wait well inside the timeout; the loop ends when the thread
        // swaps in a new data array.
        PsTool.refreshRate = 1;
        tool.start();
        String[][] first = tool.data;
        while (tool.data == first)
            Thread.sleep(100);

        Thread replaced = tool.psThread;
        tool.start();
        // A second start must end the earlier thread, or this join would wait for the timeout.
        replaced.join();
        tool.stop();
        tool.psThread.join();
        assertFalse(tool.psThread.isAlive());
    }

    @Test
    public void initFailsWithoutTheServiceAndDestroyReleasesIt() throws Exception {
        try {
            new PsTool().init(new ToolInfrastructure() {
                public Object getServiceByName(String name) throws VException {
                    throw new VException("no " + name);
                }
            });
            fail();
        }
        catch (CriticalStopException e) {
            // The message must carry the class name that init asked for.
            assertTrue(e.getMessage().contains("no Ps.server.PsImpl"));
        }

        // A one-element array lets the anonymous infrastructure record what it was handed.
        final Object[] released = new Object[1];
        tool.init(new ToolInfrastructure() {
            public void releaseService(Object service) {
                released[0] = service;
            }
        });
        tool.destroy();
        assertTrue(released[0] instanceof PsImpl);
        assertSame(tool.psService, released[0]);
    }

    @Test
    public void bundleNamesTheToolAndItsIcons() {
        ResourceBundle bundle = ResourceBundle.getBundle("Ps.client.PsToolResources");
        assertEquals("Process Lister", bundle.getString("BEANNAME"));
        // Icon names resolve relative to the PsToolResources class, and both must exist.
        assertNotNull(PsToolResources.class.getResource(bundle.getString("LARGEICON")));
        assertNotNull(PsToolResources.class.getResource(bundle.getString("SMALLICON")));
    }

    // Types a key into the rate field as the keyboard does
    private KeyEvent type(int key) {
        // A KEY_TYPED event needs VK_UNDEFINED as its key code, and the character carries the key,
        // so VK_ENTER becomes '\n'; calling the listeners directly lets the caller see whether one
        // consumed the event.
        KeyEvent ke = new KeyEvent(tool.textField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, (char) key);
        for (KeyListener l : tool.textField.getKeyListeners())
            l.keyTyped(ke);
        return ke;
    }
}
