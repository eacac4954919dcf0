/*
 * A Swing window for building a map from data stores, then saving, reloading and displaying it.
 * One central panel is cleared and rebuilt by each menu action: an import form for a chosen store,
 * a form for loading a definition file, forms for saving a definition or style, help text, or a
 * status message. The shared state is `definition`, which gathers the layers; `currentMessage`,
 * which the message view shows; `storeParams`, which hands the import form's fields to `loadData`;
 * and `stylepath`, which is applied before display. Each action updates that state and then calls
 * `updateOptionPanel()` to return to the message view.
 */
package com.dorvevex.apps;

import com.dorvevex.config.ConfigReader;
import com.dorvevex.config.DataStoreInputParam;
import com.dorvevex.config.MapDefinition;
import com.dorvevex.core.ViewerPanel;
import com.dorvevex.ui.DisplayHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import se.datadosen.component.RiverLayout;

/**
 * Frame laid out as a menu bar, a swappable centre panel, and a bottom row holding the display
 * button.
 */
public class MapBuilder extends JFrame
{
	/**
	 * Centre panel. Every view method empties it with `removeAll`, adds its own components, then
	 * calls `validate` and `repaint` so the new layout is shown.
	 */
	JPanel optionPanel;
	/**
	 * Map being built up. `loadData` and `loadMapDefinitionFile` add stores to it, and
	 * `resetApplication` replaces it with an empty one.
	 */
	MapDefinition definition;
	/**
	 * Store names, read once in `createOptions`. `createJMenuBar` builds one Import item per name,
	 * so this must be filled before the menu bar is created.
	 */
	String[] supportedStores;
	/**
	 * HTML text shown by the message view. Every load, save and reset action sets it before
	 * calling `updateOptionPanel()`.
	 */
	String currentMessage;
	/**
	 * Maps each input-parameter key to the `JTextField` of the import form currently shown. It is
	 * rebuilt whenever a store form is drawn and is read back by `loadData`.
	 */
	Map storeParams=new HashMap();
    /**
     * Path of the last definition file saved successfully.
     */
    private String definitionpath =null;
    /**
     * Style file path, set by a style save or taken from the first loaded definition when still
     * null. `doDisplay` pushes it into the definition, and a reset clears it.
     */
    private String stylepath=null;
    /**
     * Type codes shared by `findDefaultDefinitionFile`, `browseForFile` and `SelectionFileFilter`
     * to choose between definition (.xml) and style (.sld) files.
     */
    private static final int CONFIG=0;
    private static final int STYLE=1;

    /**
     * `createOptions` must run before `createJMenuBar` and before the panel is added: it creates
     * `optionPanel`, `definition` and `supportedStores`, which those steps read.
     */
    public MapBuilder() throws HeadlessException {
        super();
        Container container=getContentPane();
        container.setLayout(new BorderLayout());
    	createOptions();
        this.setJMenuBar(createJMenuBar());
        container.add(optionPanel, BorderLayout.CENTER);
        container.add(createButtons(), BorderLayout.SOUTH);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     * `definition` is created before `getLayerCount()` is called, because that method reads its
     * layer count. With zero layers, the first message is the welcome text.
     */
    private void createOptions()
	{
		optionPanel=new JPanel();
		definition=new MapDefinition("Default");
		supportedStores=MapDefinition.getSupportedDataStores();
		// Initial message view, shown by `updateOptionPanel()` at the end of this method.
		currentMessage=getLayerCount();
		optionPanel.setLayout(new RiverLayout());
        optionPanel.setPreferredSize(new Dimension(450,450));
        updateOptionPanel();
	}

    /**
     * The Display Map button opens a separate viewer window through `doDisplay`, whatever view the
     * centre panel is showing.
     */
    private JPanel createButtons()
    {
        JPanel buttonPanel=new JPanel(new RiverLayout());
        JButton button=new JButton("Display Map");
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doDisplay();
            }

        });
        buttonPanel.add("center", button);
        return buttonPanel;
    }
    private void updateOptionPanel()
	{
		updateOptionPanel(null);

	}
	/**
	 * With a null store name, this shows `currentMessage`. Otherwise it builds a form with one
	 * labelled text field per input parameter of that store. The Add Data listener captures
	 * `storename`, so `loadData` works on the same store whose fields were drawn.
	 */
	private void updateOptionPanel(final String storename)
	{
		optionPanel.removeAll();
		JComponent requestFocusField  =null;

		if(storename==null)
		{
			final JLabel messageLabel=new JLabel(currentMessage);
            optionPanel.add("vfill center", messageLabel);
		}
		else
        {
            DataStoreInputParam[] params = MapDefinition.getDataStoreInputParams(storename);
            // Cleared first so that keys from a form drawn earlier for another store are not read
            // by `loadData`.
            storeParams.clear();
            for (int i = 0; i < params.length; i++)
            {
                DataStoreInputParam param = params[i];
                String key = param.key;
                JComponent field = new JTextField(20);
                // The first field is remembered and asked for focus only after `validate`, once
                // every field is in the panel.
                if (i == 0)
                {
                    requestFocusField = field;
                }
                storeParams.put(key, field);
                optionPanel.add("center br", new JLabel(key));
                optionPanel.add(field);
            }
            // An empty label after a "br" constraint works as a blank line between the fields and
            // the button.
            optionPanel.add("br", new JLabel(" "));
            JButton button = new JButton("Add Data");
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    loadData(storename);
                }

            });
            optionPanel.add("br", button);
        }
		optionPanel.validate();
		if(requestFocusField !=null)
            requestFocusField.requestFocusInWindow();
		repaint();
	}

	/**
	 * The path field is filled with the first existing `mapdefinitions.xml` found by
	 * `findDefaultDefinitionFile`. The Load File button reads the field's text when clicked, so
	 * edits and browse results are used.
	 */
	private void updateOptionPanelForLoading()
	{
        optionPanel.removeAll();
		final JLabel fileLabel=new JLabel("Select File: ");
		final JTextField fileName=new JTextField(20);
        String defaultFileName = findDefaultDefinitionFile(true, CONFIG);
        fileName.setText(defaultFileName);
		JButton browseButton=new JButton("browse");
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
                browseForFile(fileName, true, CONFIG);
			}
		});
		JButton loadFileButton=new JButton("Load File");
		loadFileButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				loadMapDefinitionFile(fileName.getText());
			}
		});
		JPanel fileSelectPanel=new JPanel();
		fileSelectPanel.add(fileLabel);
		fileSelectPanel.add(fileName);
		fileSelectPanel.add(browseButton);
		optionPanel.add("center", fileSelectPanel);
        optionPanel.add("br", new JLabel(" "));
		optionPanel.add("br", loadFileButton);
        optionPanel.validate();
		repaint();
	}

    /**
     * The chooser opens at the path currently in the field. Load passes `selectFileOnly=true` and
     * keeps the default file-only mode; the save forms pass false, which also allows choosing
     * directories. Only an approved choice writes the absolute path back, so cancelling leaves the
     * field unchanged.
     */
    private void browseForFile(JTextField fileName, boolean selectFileOnly, final int type)
    {
        JFileChooser fileBrowser=new JFileChooser(fileName.getText());
        fileBrowser.setFileFilter(new SelectionFileFilter(type));
        if(!selectFileOnly)
            fileBrowser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int retCode=fileBrowser.showOpenDialog(this);
        if(retCode==JFileChooser.APPROVE_OPTION)
            fileName.setText(fileBrowser.getSelectedFile().getAbsolutePath());
    }

    private JMenuBar createJMenuBar()
	{
		JMenuBar menuBar=new JMenuBar();

		// File menu: clear, save definition, save style and exit. Each one delegates to a method
		// of this class.
		JMenu fmenu =new JMenu("File");
		menuBar.add(fmenu);

		JMenuItem fresetItem=new JMenuItem("Clear All");
		fmenu.add(fresetItem);
		fresetItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				resetApplication();
			}
		});
		JMenuItem sdefItem=new JMenuItem("Save Map Definition");
		fmenu.add(sdefItem);
		sdefItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveDefinition();
			}
		});
        JMenuItem sstyItem=new JMenuItem("Save Style");
		fmenu.add(sstyItem);
		sstyItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveStyle();
			}
		});
		JMenuItem exitItem=new JMenuItem("Exit");
		fmenu.add(exitItem);
		exitItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});

		// Layers menu: load a definition file, or import from one of the `supportedStores`.
		JMenu layerMenu=new JMenu("Layers");
		menuBar.add(layerMenu);
		JMenuItem loadDefinitionItem=new JMenuItem("Load Map Definition File");
		layerMenu.add(loadDefinitionItem);
		loadDefinitionItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateOptionPanelForLoading();
			}
		});

		JMenu importMenu=new JMenu("Import...");
		layerMenu.add(importMenu);
	    for(int i=0;i<supportedStores.length;i++)
		{
			// Copied into a final local so that each listener keeps its own store name rather than
			// the loop index.
			final String storename=supportedStores[i];
			JMenuItem item=new JMenuItem(storename);
			importMenu.add(item);
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					updateOptionPanel(storename);
				}
			});
		}
		// Help sits directly on the menu bar as an item rather than inside a menu, so a single
		// click shows the help view.
		JMenuItem helpItem=new JMenuItem("Help");
		menuBar.add(helpItem);
		helpItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doHelp();
			}
		});
		return menuBar;
	}

	/**
	 * Replaces the centre panel with fixed help text in a word-wrapping text area inside a scroll
	 * pane. The next action that rebuilds the panel removes it.
	 */
	private void doHelp()
	{
		optionPanel.removeAll();
		StringBuffer buffer=new StringBuffer();
		buffer.append("Welcome to MapBuilder!");
		buffer.append("\n\n");
		buffer.append("MapBuilder allows you to load geographic data files from your hard drive. ");
		buffer.append("This makes it possible to visualize random data without having to write any code. \n\n");
		buffer.append("There are 2 methods for getting layers into MapBuilder.  The first ");
		buffer.append("is by loading a MapDefintion file.  These are XML files that are used in ");
		buffer.append("MyMaps to define a map.  A sample file is included in the data directory and ");
		buffer.append("can be loaded by selecting Layers->Load Map Definition File.  This should be set ");
		buffer.append("to point to the sample file so all you need to do is simply click the \"Load File\" button.");
		buffer.append("This displays the message \"There are 7 layers in your map\".  Clicking the \"Display\" ");
		buffer.append("button makes them visible. \n\n");
		buffer.append("MapBuilder, by default, is also able to import Tiger line files and Shapefiles. ");
		buffer.append("These are easy to find on the internet, but you'll also find samples in ");
		buffer.append("the data directory.  For example, try selecting Layers->Import->Tiger and ");
		buffer.append("entering \"data\\tiger\" or \"data/tiger\", depending on your operating system (without the quotes).");
        buffer.append("This should result in a message telling you that 6 layers are loaded since Tiger files ");
		buffer.append("contain 6 layers (if you have more than 6, select File->Clear All and try loading the files again). ");
		buffer.append("Click on \"Display\" to see the map. \n\n");
		buffer.append("Finally, MapBuilder makes it possible to save map definitions.  Once you've loaded loaded your layers, ");
		buffer.append("select File->Save Map Definition.  Enter a name and the files name, then hit the \"Save Definition\" button.");
		buffer.append("The file that is created can be loaded at a later time using File->Load Map Definition File menu item.  ");
		buffer.append("It can also be used with the ConfigReader and a MultiStoreViewer within your own application (see the Users Manual for more info). \n\n");
		buffer.append("Enjoy MapBuilder and the rest of the MyMaps sample applications!  We hope this ");
		buffer.append("gives you a sense of what MyMaps can do, and how easy it is to put a map in your app");
		JTextArea area=new JTextArea(20,35);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setText(buffer.toString());
		JScrollPane scrollPane=new JScrollPane(area);
		optionPanel.add("vfill center", scrollPane);
        optionPanel.validate();
		repaint();
	}

    /**
     * Writes style information only when at least one layer exists. The styles are taken from the
     * viewer produced by the current definition. Recording `stylepath` makes later displays apply
     * the saved file. Either way, control ends in the message view.
     */
    private void doStyleSave(String stylePath)
    {
        if(definition.getLayerCount()>0) {
            ConfigReader.writeStyles(definition.getMultiStoreViewer().getStyles(), stylePath);
            currentMessage="Style saved";
            this.stylepath=stylePath;

        }
        else
            currentMessage="There are no layers from which to extract style information";
        updateOptionPanel();
    }

    /**
     * The definition is renamed to the entered map name before it is written. `definitionpath` is
     * updated only when `ConfigReader` reports success; a failure shows a red HTML message
     * instead.
     */
    private void doSave(String mapName, String path)
	{
		if(definition.getLayerCount()>0)
		{
            definition.setName(mapName);
            boolean success=ConfigReader.saveMapDefinition(path, definition);
			if(success)
			{
                currentMessage=getLayerCount();
                definitionpath=path;
            }
			else
            {
				currentMessage="<html><font color=\"red\"><center>Couldn't save definition</center></font></html>";
            }
		}
		else
        {
			currentMessage="There is nothing to save.";
        }
		updateOptionPanel();

	}

    /**
     * Each click creates a new frame. `DISPOSE_ON_CLOSE` closes only that window, while the
     * builder frame uses `EXIT_ON_CLOSE`. The style path is set on the definition before its
     * viewer is fetched and initialised. Packing, centring and showing are queued on the event
     * thread.
     */
    private void doDisplay()
	{
		final JFrame frame=new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        if(stylepath !=null)
            definition.setSldFilePath(stylepath);
		final ViewerPanel viewer= definition.getMultiStoreViewer();
        viewer.setPreferredSize(new Dimension(500,500));
        viewer.init();
		frame.getContentPane().add(viewer);

		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				frame.pack();
                DisplayHelper.center(frame);
				frame.setVisible(true);
			}
		});

	}


	/**
	 * The path field defaults to `mapstyle.sld` in the working directory, because `checkDataPath`
	 * is false here. Saving uses whatever text the field holds when the button is clicked.
	 */
	private void saveStyle()
    {
        optionPanel.removeAll();
        final JLabel fileLabel=new JLabel("File:");
		final JTextField fileName=new JTextField(25);
        fileName.setText(findDefaultDefinitionFile(false, STYLE));
		JButton browseButton=new JButton("browse");
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseForFile(fileName, false, STYLE);
			}
		});

		JButton saveButton=new JButton("Save Style");
		saveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doStyleSave(fileName.getText());
			}
		});
		optionPanel.add("center", fileLabel);
		optionPanel.add(fileName);
		optionPanel.add(browseButton);
        optionPanel.add("br", new JLabel(" "));
        optionPanel.add("br", saveButton);
        optionPanel.validate();
		repaint();
    }

    /**
     * The name field starts with the definition's current name, which is "Default" after start-up
     * or a reset. The file field starts with `mapdefinitions.xml` in the working directory.
     */
    private void saveDefinition()
	{
		optionPanel.removeAll();
		final JLabel nameLabel=new JLabel("Map Name:");
		final JTextField name=new JTextField(25);
		name.setText(definition.getName());
		final JLabel fileLabel=new JLabel("File:");
		final JTextField fileName=new JTextField(25);
        fileName.setText(findDefaultDefinitionFile(false, CONFIG));
		JButton browseButton=new JButton("browse");
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseForFile(fileName, false, CONFIG);
			}
		});

		JButton saveButton=new JButton("Save Definition");
		saveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doSave(name.getText(), fileName.getText());
			}
		});
		optionPanel.add("center", nameLabel);
		optionPanel.add(name);
		optionPanel.add("br", fileLabel);
		optionPanel.add(fileName);
		optionPanel.add(browseButton);
		optionPanel.add("br", new JLabel(" "));
		optionPanel.add("br", saveButton);
        optionPanel.validate();

		repaint();
	}

	/**
	 * Starts over with an empty definition and the welcome message. It also drops the import
	 * form's field map and any remembered style path.
	 */
	private void resetApplication()
	{
        definition=new MapDefinition("Default");
		currentMessage=getLayerCount();
		storeParams.clear();
        stylepath =null;
		updateOptionPanel();
	}

	/**
	 * Gets a fresh parameter array for the store, then copies each form field's text into the
	 * parameter whose key matches. Parameters without a matching field keep the values they came
	 * with. `addDataStore` returning false shows a red message, and an `IOException` puts its
	 * message into red HTML. Either way, control ends in the message view.
	 */
	private void loadData(String storeName)
	{
		DataStoreInputParam[] param=MapDefinition.getDataStoreInputParams(storeName);
		Iterator iter=storeParams.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry entry=(Map.Entry)iter.next();
			String key=entry.getKey().toString();
			JTextField field=(JTextField)entry.getValue();
			for(int i=0;i<param.length;i++)
			{
				DataStoreInputParam paramEntry = param[i];
                if(paramEntry.key.equals(key))
					paramEntry.setValue(field.getText());
			}
		}
		try
		{
			boolean added=definition.addDataStore(storeName, param);
			if(added)
            {
				currentMessage=getLayerCount();
            }
			else
            {
				currentMessage="<html><font color=\"red\"><center>The data could not be loaded</center></font></html>";
            }
		}
		catch(IOException ioException)
		{
			currentMessage="<html><font color=\"red\"><center>Error Encountered:<br>"+ioException.getMessage()+"</center></font></html>";
		}
		updateOptionPanel();
	}

	/**
	 * Stops with a red message view if the file is missing or unreadable. For each entry `i` read
	 * from the file, it adds each of its stores with the values from `getDataStoreInputParamValues`. A
	 * null result from the reader adds nothing and just shows the layer count.
	 */
	private void loadMapDefinitionFile(String fileName)
	{
		File file=new File(fileName);
		if(!file.exists())
		{
			currentMessage="<html><font color=\"red\"><center>The file<br>"+fileName+"<br>does not exist</center></font></html>";
			updateOptionPanel();
			return;
		}
		if(!file.canRead())
		{
			currentMessage="<html><font color=\"red\"><center>The file<br>"+fileName+"<br>can not be read.</center></font></html>";
			updateOptionPanel();
			return;
		}
		MapDefinition[] configs=ConfigReader.readMultiStoreDefinitions(file);
		StringBuffer buffer=new StringBuffer();
		if(configs!=null)
		{
			for(int i=0;i<configs.length;i++)
			{
				MapDefinition config=configs[i];
                // Only the first entry can set the style path, and only when none is known yet, so
                // a style saved or loaded earlier takes precedence.
                if(stylepath ==null)
                {
                    stylepath =config.getSldFilePath();
                    definition.setSldFilePath(stylepath);
                }
				try
				{
					for(int j=0;j<config.getStoreCount();j++)
						definition.addDataStore(config.getStoreDisplayName(j), config.getDataStoreInputParamValues(j));
				}
				catch(IOException e)
				{
					// The first failure opens the HTML and red font; later failures are joined
					// with `<br>`. A failing entry is skipped and the loop goes on with the rest.
					if(buffer.length()==0)
                    {
						buffer.append("<html><center><font color=\"red\">"+e.getMessage());
                    }
					else
					{
						buffer.append("<br>"+e.getMessage());
					}
				}
			}
		}
		// When there are errors, the font is closed and the layer count is appended only if some
		// layers loaded. For example, one error with 3 layers gives the error in red followed by
		// "There are 3 layers in your map".
		int layers=definition.getLayerCount();
        if(buffer.length()>0)
		{
			buffer.append("</font>");
			if(layers>0)
			{
				buffer.append(getLayerCount());
			}
			buffer.append("</center></html>");
			currentMessage=buffer.toString();
		}
		else
        {
			currentMessage=getLayerCount();
        }
		updateOptionPanel();
	}
	/**
	 * Builds the HTML status text from the definition's layer count. A count of 0 gives the
	 * welcome text, 1 gives "There is 1 layer in your map", and 7 gives "There are 7 layers in
	 * your map".
	 */
	private String getLayerCount()
	{
		StringBuffer buffer=new StringBuffer();
		int count=definition.getLayerCount();
		buffer.append("<html><center>");
		if(count==0)
			buffer.append("Welcome!<br>Add a layer to begin.<br><br><small>(click Help for more info)</small>");
		else
		{
			buffer.append("There ");
			buffer.append(count>1?"are ":"is ");
			buffer.append(count);
			buffer.append(" layer");
			if(count>1)
				buffer.append("s");
			buffer.append(" in your map");
		}
		buffer.append("</center></html>");
		return buffer.toString();
	}

    /**
     * Builds the default path from `user.dir`. In load mode, if neither the working directory nor
     * its `data` subdirectory holds the file, the bare working directory is returned. For example,
     * if only `/home/u/data/mapdefinitions.xml` exists, loading gets that path, while saving gets
     * `/home/u/mapdefinitions.xml`.
     */
    private String findDefaultDefinitionFile(boolean checkDataPath, final int type)
    {
        String def=System.getProperty("user.dir");
        String sep=System.getProperty("file.separator");
        String fallbackFileName=type==CONFIG?"mapdefinitions.xml":"mapstyle.sld";
        String dataPath="data";
        //when loading, look for an existing file in the working directory, then in its data directory;
        //otherwise point to the file in the working directory.
        if(checkDataPath)
        {
            String testDefinitionPath=def+sep+fallbackFileName;
            File fallbackFile = new File(testDefinitionPath);
            if(fallbackFile.exists())
            {
                def =testDefinitionPath;
            }
            else
            {
                testDefinitionPath = def + sep + dataPath + sep + fallbackFileName;
                fallbackFile = new File(testDefinitionPath);
                if(fallbackFile.exists())
                {
                    def =testDefinitionPath;
                }
            }
        }
        else
        {
            def +=sep+fallbackFileName;
        }
        return def;
    }
	/**
	 * The frame is built here, and packing and showing are queued on the event thread.
	 */
	public static void main(String[] args)
	{
		final JFrame frame=new MapBuilder();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				frame.pack();
				frame.setVisible(true);
			}
		});
	}

//*****************************************************
//inner classes
//*****************************************************
	private static class SelectionFileFilter extends FileFilter
	{
        /**
         * Either `CONFIG` or `STYLE`, as passed to the constructor.
         */
        private int fileType;

        public SelectionFileFilter(int type)
        {
            fileType =type;

        }

        /**
         * Takes the text after the last dot of the lower-cased, trimmed name: "Map.XML" gives
         * "xml", which is accepted for `CONFIG`, and "a.b.sld" gives "sld". A name without a dot
         * has no extension. Directories pass for both types so the user can move through folders,
         * and a type code other than the two known ones rejects everything.
         */
        public boolean accept(File f)
        {
            boolean retVal=false;
            String fileName=f.getName().toLowerCase().trim();
            int index=fileName.lastIndexOf('.');
            String extension=index<0?null:fileName.substring(index+1);

            switch(fileType)
            {
                case CONFIG:
                    if ((extension!=null && extension.equals("xml")) || f.isDirectory())
                        retVal=true;
                    break;
                case STYLE:
                    if ((extension!=null && extension.equals("sld")) ||f.isDirectory())
                        retVal=true;
                    break;
            }

            return retVal;
        }

        /**
         * Any type other than `CONFIG` is described as a style (.sld) file.
         */
        public String getDescription() {
            return fileType ==CONFIG ?"Data Store Config Files (.xml)" :"Styled Layer Descriptor Files (.sld)";
        }
    }
}
