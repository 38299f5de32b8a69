package com.sun.management.viper.console;

import Ps.client.PsTool;
import Ps.client.PsToolResources;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.ToolInfrastructure;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the management console, the program that loads the Ps tool.
 * It does the console's part and no more: reads the tool's bundle, starts
 * the tool in a window with the console's Refresh button, and ends it when
 * the window closes.
 */
public class VConsole {

    /**
     * Opens the Ps tool in a window.
     * @param args not used
     */
    public static void main(String[] args) {
        ResourceBundle bundle = ResourceBundle.getBundle("Ps.client.PsToolResources");
        final PsTool tool = new PsTool();
        tool.setProperties(new VConsoleProperties());
        try {
            tool.init(new ToolInfrastructure());
        }
        catch (CriticalStopException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }

        // The window takes its title and icons from the tool's bundle
        JFrame frame = new JFrame(bundle.getString("BEANNAME"));
        List<Image> icons = new ArrayList<Image>();
        icons.add(new ImageIcon(PsToolResources.class.getResource(bundle.getString("SMALLICON"))).getImage());
        icons.add(new ImageIcon(PsToolResources.class.getResource(bundle.getString("LARGEICON"))).getImage());
        frame.setIconImages(icons);

        // The console's Refresh button
        JButton refresh = new JButton("Refresh");
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tool.consoleAction(new VConsoleEvent("vconsole.refresh"));
            }
        });
        JPanel bar = new JPanel();
        bar.add(refresh);

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                try {
                    tool.stop();
                    tool.destroy();
                }
                catch (CriticalStopException ex) {
                    System.err.println(ex.getMessage());
                }
                System.exit(0);
            }
        });
        frame.getContentPane().add(bar, BorderLayout.NORTH);
        frame.getContentPane().add(tool, BorderLayout.CENTER);
        frame.setSize(900, 600);
        frame.setVisible(true);

        // The tool starts on the event thread, where Swing wants its table changed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    tool.start();
                }
                catch (CriticalStopException e) {
                    System.err.println(e.getMessage());
                    System.exit(1);
                }
            }
        });
    }
}
