package Ps.client;

import Ps.server.PsInterface;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.ToolContext;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VException;
import com.sun.management.viper.VTool;
import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Console Client portion of the Ps Tool. Console is responsible
 * for I/O ie. table, screen refreshing, fetching data from the service.
 *
 */

public class PsTool extends VTool implements VConsoleActionListener, ActionListener {   
    
    // GUI Components
    protected PsInterface psService = null;
    protected JTable tbl = null;
    protected JScrollPane scrollPane = null;
    protected JScrollPane textPane = null;
    protected JTextField textField = null;
    protected psTableModel model = null;
    JButton Up;
    JButton Down;
    
    public String [][] data;
    String rowInfo;
   
    boolean runStat = false;
    boolean columnStat = false;
    public static int rowCount = 0;
    public static int refreshRate = 5;
    
    // Thread which does the work
    protected Thread psThread = null;

    
    // Column information
    int columnCount = 0;
    
    public PsTool() {
        super();
	
	// Build the Table Components
        model = new psTableModel(this);
	tbl = new JTable(model);

	// Build the refresh rate compoments
	JPanel refreshPanel = new JPanel();
	JLabel refreshLabel = new JLabel("Refresh Rate (sec):");
	textField = new JTextField(4);
	textField.setText(Integer.toString(refreshRate));
	Up = new JButton("+");
	Up.addActionListener(this);
	Down = new JButton("-");
	Down.addActionListener(this);
	textField.addKeyListener(new KeyListener() {
	    public void keyPressed (KeyEvent ke) {}
	    public void keyReleased (KeyEvent ke) {}
	    
	    public void keyTyped (KeyEvent ke) {
		// This local shadows the static field; the static field is written through
		// PsTool.refreshRate.
		int refreshRate;
		String refreshString  = textField.getText();

		// limit to 5 chars
	        if (refreshString.length() >= 5 && 
			!Character.isISOControl(ke.getKeyChar()) && 
			ke.getKeyCode() != KeyEvent.VK_BACK_SPACE && 
			ke.getKeyCode() != KeyEvent.VK_DELETE &&
			ke.getKeyCode() != KeyEvent.VK_ENTER) {
		    ke.consume();  // discard whatever key was pressed
		    Toolkit.getDefaultToolkit().beep();
		}
	    
		// If it is a return do the thing
		if (ke.getKeyChar() == KeyEvent.VK_ENTER) {
		    try {
			refreshRate = Integer.parseInt(refreshString);
	
			// only non-negative numbers
			if (refreshRate >= 0)
		            PsTool.refreshRate = refreshRate; // insert it
			else { // reset bad data
            	    	    textField.setText(Integer.toString(PsTool.refreshRate));
		        }	    
		     }
		    
		    // non-numerical data
		    catch (java.lang.NumberFormatException e) { 
                	textField.setText(Integer.toString(PsTool.refreshRate));
		    }
		
		    // reset the thread
		    try {
			// The thread is restarted so the new rate takes effect, and the table refreshes at
			// once.
			stop();
			start();
		    }
		    catch(CriticalStopException e) {
			e.printStackTrace();
		    }
		}
	    }
	});
	
	// Piece the refresh components together
	refreshPanel.add(refreshLabel);
	refreshPanel.add(textField);
	refreshPanel.add(Up);
	refreshPanel.add(Down);    

	// Add the necessary components
	tbl.setShowGrid(false);
	this.setLayout(new BorderLayout());

	scrollPane = new JScrollPane(tbl);
	this.add(refreshPanel,BorderLayout.NORTH);
	this.add(scrollPane,BorderLayout.CENTER);
    }
    
    /**
     * Callback for the inc and dec buttons
     * @param evt the ActionEvent.
     */
    public void actionPerformed(ActionEvent evt) {
	Object source = evt.getSource();
	String refreshString  = textField.getText().trim();
	
	// check to see that the string is reasonable
	try {
	    // If the text is not a number, the previous rate is kept and shown again.
	    refreshRate = Integer.parseInt(refreshString);
	   }
	catch (java.lang.NumberFormatException e) { 
	    textField.setText(Integer.toString(refreshRate));
	}

	
	// calc the new refresh rate
	if (source == Up)
	    refreshRate++;
        else if (source == Down && refreshRate > 0)
	    refreshRate--;	
	
	// redraw the screen with curren refresh rate
	textField.setText(Integer.toString(refreshRate));

	//Reset the thread	
        try {
		stop();
		start();
	    }
	catch(CriticalStopException e) {
		e.printStackTrace();
 	    }
    }
    
    
   /**
    * Callback Method for VConsoleActionListener. The console calls this method
    * when an action occurs - in our case, if the Refresh Button is Pressed
    * @param e the VConsoleEvent information.
    * @see #refresh
    */
     public void consoleAction(VConsoleEvent e) {
        // Only the console refresh event is handled; other console actions are ignored.
        if (e.getID().equals("vconsole.refresh")) {
             refresh();  
             }
    }

    /**
     * Destroy method releases the service used by this tool.
     * @exception CriticalStopException
     */    
    public void destroy() throws CriticalStopException{
        try {
            // The service is released through the infrastructure saved by super.init; release
            // errors are ignored.
            super.inf.releaseService(psService);
        }
        catch (VException e) {
        }
    }

    /**
     * Init method to be called by the Tool Server to init any
     * objects used by this class
     * @exception CriticalStopException
     */
    public void init(ToolInfrastructure inf) throws CriticalStopException{
        super.init(inf);
	try{
          // Look up the Ps service
            psService = (PsInterface)(inf.getServiceByName("Ps.server.PsImpl"));
        }
	catch (Exception e){
            throw new CriticalStopException(e.toString());
        }
    }

    /**
     * Method which will initialise the column sizes responsible for allocating
     * enough room so that the table contents will align with the column heads
     * @param table JTable containing the process list.
     * @param model psTableModel provides the methods getting the column data.
     */    
    private void initColumnSizes(JTable table, psTableModel model) 
    {
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;
        // Sample values for each column; their rendered width sets the preferred column width.
        Object[] longValues = model.longValues;
        for (int i = 0; i < model.getColumnCount(); i++) 
        {
            column = table.getColumnModel().getColumn(i);
            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            if (headerRenderer == null)
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            comp = headerRenderer.getTableCellRendererComponent(table, longValues[i], false, false, 0, i);
            headerWidth = comp.getPreferredSize().width;
            comp = table.getDefaultRenderer(model.getColumnClass(i)).getTableCellRendererComponent(table, longValues[i], false, false, 0, i);
            cellWidth = comp.getPreferredSize().width;
            column.setPreferredWidth(cellWidth);
        }
    }
    
    /** 
     * Method which loads the data into the table. Each line returned by the
     * service is one row; the data items are separated into columns.
     * All of this is done in this function via the StringTokenizer class.
     * @exception CriticalStopException used to catch and process toolkit
     * specific exceptions.
     */ 
    public void loadData() throws CriticalStopException 
    {
     int currentRow = 0;

	try
	{
	 // call the service method to retrive the data
	 rowInfo = psService.psList();
	 // get the row count
	 rowCount = psService.psListRows();
	 
	 // The row count comes from a second service call and sizes the array, so each parsed line
	 // fills the next row of this array.
	 data = new String[rowCount][model.getColumnCount()];
	
	 // Parse the data 
	 StringTokenizer lineTokens = new StringTokenizer(rowInfo, "\n");
    	 StringTokenizer wordList;

	   
	 String singleWord;
	 int additional;

         while (lineTokens.hasMoreTokens()) 
         {
	   wordList = new StringTokenizer(lineTokens.nextToken(), " ");
           // This local count shadows the field, so each line starts at column 0.
           int columnCount = 0;
	   singleWord = "";
	   additional = 0;	

	   // parse each item into a separate column
	   while (wordList.hasMoreTokens()) 
	   {
	      // The first eight space-separated fields go one per column; every later field is joined
	      // into the Command column.
	      if (columnCount < 8)
	      {
		data[currentRow][columnCount] = wordList.nextToken();
	      }
		
	      // put all the extra into one Command column
	      else
	      {
	        additional = 1;
	        // Each extra field is added with a leading space, so the Command cell for "a b c d e f
	        // g h ls -l" is " ls -l".
	        singleWord += " " + wordList.nextToken();
	      }
		columnCount++;
	   }
	// Set the command column to one item
	if (additional != 0)
	  data[currentRow][8] = singleWord;
        currentRow++;
       }
     }
	catch(Exception e){
            // Any service or parse error is passed to the caller as a CriticalStopException
            // carrying the message text.
            throw new CriticalStopException(e.toString());
        }
    }
        
    /**
     * Method refresh, which is called by the refresh thread and via the
     * consoleAction method, invoked by the refresh events sent by the console.
     */    
    protected void refresh() 
    {
     try
     {
	loadData();
	// tell the table that its rows have changed
	model.fireTableDataChanged();
	// Column widths are set only once, on the first refresh that loads successfully.
	if(!columnStat)
	{
	  initColumnSizes(tbl, model);
	  columnStat = true;
	}
	this.revalidate();
	this.repaint();
      }
	catch(Exception e){
	    e.printStackTrace();
	}
    }
    
    /**
     * Sets the Properties on the panel, Default font or any other object 
     * which effects the whole panel should be handled accordingly.
     * @param cp the viper console properties
     */
    public void setProperties(VConsoleProperties cp) {
        super.setProperties(cp);
    }
    
    /**
     * This method does not do anything.
     * @param jb the tool context
     */
    public void setToolContext(ToolContext jb) {
    }
    
    /**
     * Start Method. Refreshes the table and starts the thread which
     * refreshes it every refreshRate seconds.
     */
    public void start() throws CriticalStopException
    {
	refresh();
	// Start the data gathering thread for updates
	psThread = new Thread() {
            public void run() {
                 // a thread replaced by a later start() ends on its own
                 while(runStat && psThread == this) {
                	 try {
			    
                       // The rate is in seconds, so 5 sleeps 5000 ms; a rate of 0 refreshes with
                       // no pause.
                       Thread.sleep(refreshRate * 1000);
                       // reload on the event thread, so a paint never finds the row count ahead of the data
                       SwingUtilities.invokeAndWait(new Runnable() {
                           public void run() {
                               refresh();
                           }
                       });
                   	}
                	catch (Exception ex) {
		           System.out.println("Caught a thread error" 
					+ ex.toString());
                	}
            	    }
		}
	};  
	// runStat is set before the thread starts so that its first loop test finds it true.
	runStat = true;
    	psThread.start();
    }
    
    /**
     * Stop Method. Stops the refresh thread started by start().
     */
    public void stop() throws CriticalStopException {
	    // The thread is not interrupted; it ends after its current sleep and refresh.
	    runStat = false;
    }

    
    /**
     * psTableModel class contains methods for getting the column information
     * from the data supplied by the service
     */
    static class psTableModel extends AbstractTableModel {
         private final PsTool tool;
	 public final Object[] longValues;
         public String[] tblTitles;
    
        psTableModel(PsTool t) 
        {
            tool = t;
	    
            // The last value is wide enough for a long command line.
            longValues = new Object[] {"IDID", "Name",
                "Owner", "CPU", "RAM", "SWAP", "Started",
                "Parent", "1234567890 1234567890 1234"};
		
            tblTitles = new String[] 
	    	{"ID", "Name", "Owner", "CPU%",
                 "RAM", "SWAP", "Started", "Parent", "Command"};
        }
    
        public int getColumnCount() {
            return 9;
        }
    
	public int getRowCount() {
		// The row count is static, so every instance of the tool shares the count from the latest
		// load.
		return PsTool.rowCount;
	}

        public String getColumnName(int column) 
        {
            return tblTitles[column];
        }

        public Object getValueAt(int row, int col) {
            // The row and column index into the array built by loadData; the cell can be null if
            // that line was short.
            return tool.data[row][col];
        }



        public void setValueAt(String value, int row, int col) 
        {
            tool.data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }
}
