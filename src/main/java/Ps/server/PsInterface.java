package Ps.server;

import java.io.IOException;

/**
 * Service portion of the Ps Tool, as the console client sees it.
 */
public interface PsInterface {

    /**
     * Lists the processes of this machine, one line a process, no header.
     * The fields are separated by spaces, in the order ID, Name, Owner,
     * CPU%, RAM, SWAP, Started, Parent, Command.
     * @return the process list
     * @exception IOException when the list cannot be read
     */
    String psList() throws IOException;

    /**
     * @return the number of lines of the listing that psList last returned
     */
    int psListRows();
}
