package Ps.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Service portion of the Ps Tool. Runs the system's ps over every
 * process and hands the list to the console client.
 */
public class PsImpl implements PsInterface {

    // Width of the command name column, the one field before Command that may hold spaces
    static final int NAME_WIDTH = 15;

    // Fields in the table's column order, each with an empty header so none is printed
    static final String FIELDS = "pid=,comm:" + NAME_WIDTH + "=,user=,pcpu=,rss=,vsz=,stime=,ppid=,args=";

    // Number of lines of the last listing
    protected int rows = 0;

    /**
     * Runs ps and returns its lines, one a process, fields in the table's
     * column order.
     * @return the process list
     * @exception IOException when ps cannot be run
     */
    public String psList() throws IOException {
        // Empty headers keep ps from printing a header line; args comes last, so a command's
        // spaces can run to the end of the line.
        Process ps = new ProcessBuilder("ps", "-e", "-o", FIELDS).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(ps.getInputStream()));
        StringBuffer list = new StringBuffer();
        int count = 0;
        String line;
        try {
            while ((line = in.readLine()) != null) {
                // Trimming drops the ID's left padding, so the first space ends the ID.
                line = line.trim();
                // The name is cut at its fixed width; its spaces become non-breaking so it stays one field
                int end = line.indexOf(' ');
                // In "42 my app ... root", end is 2 and the name is characters 3 to 17, "my app"
                // with a non-breaking space.
                String name = line.substring(end + 1, end + 1 + NAME_WIDTH).trim().replace(' ', '\u00a0');
                list.append(line.substring(0, end)).append(' ').append(name)
                    .append(line.substring(end + 1 + NAME_WIDTH)).append('\n');
                count++;
            }
        }
        finally {
            in.close();
        }
        // This is set only after a full read, so a failed read keeps the previous count.
        rows = count;
        return list.toString();
    }

    /**
     * @return the number of lines of the listing that psList last returned
     */
    public int psListRows() {
        return rows;
    }
}
