/*
 * Starts a copy of /bin/sleep named "ps tool" and checks that psList turns the space in its name
 * into a non-breaking one, so splitting the line on spaces still puts the name at index 1 and this
 * JVM's pid, the parent, at index 7.
 */
package Ps.server;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Tests of the Ps service.
 */
public class PsImplTest {

    @Test
    public void nameWithSpacesStaysOneField() throws Exception {
        Path exe = Files.copy(Paths.get("/bin/sleep"), Files.createTempDirectory("ps").resolve("ps tool"));
        exe.toFile().setExecutable(true);
        Process p = new ProcessBuilder(exe.toString(), "30").start();
        try {
            String line = null;
            for (String l : new PsImpl().psList().split("\n"))
                if (l.startsWith(p.pid() + " "))
                    line = l;
            String[] fields = line.split(" +");
            assertEquals("ps\u00a0tool", fields[1]);
            assertEquals(Long.toString(ProcessHandle.current().pid()), fields[7]);
        }
        finally {
            // Ends the sleep so it does not outlive the test by its 30 seconds.
            p.destroy();
        }
    }
}
