package tree;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import odt.MainWindow;
import odt.OutputDisplayer;
import odt.RecentItems;

import tree.model.ProjectModel;
import tree.visitors.SaveVisitor;

/**
 * Tree node for the project root. It owns the project model and runs the open and save dialogs.
 */
public class ProjectTreeObject extends TreeObject
{

	private static final long serialVersionUID = 1L;
	private final ProjectModel model;
	/**
	 * Preferences key, under the user root, for the directory the chooser last ended in. Open and
	 * save share it.
	 */
	private static final String PREF_KEY_ODT_LAST_OUTPUT_DIR = "LAST_OUTPUT_DIR";


	public ProjectTreeObject(final NamespaceTree parentTree,
			final ProjectModel model)
	{
		super(parentTree);
		this.model = model;
	}


	@Override
	public Type getType()
	{
		return Type.PROJECT;
	}


	/**
	 * The modified flag is cleared only when the write reports success, so a failed save leaves
	 * the project marked as changed.
	 */
	public void saveProject(final OutputDisplayer displayer)
	{
		final File f = createFileChooser(true, model, getParentTree(), displayer);
		if (f == null)
		{
			return;
		}
		if (SaveVisitor.saveFile(f, model, displayer))
		{
			MainWindow.setModified(false);
		}
	}


	/**
	 * Returns null when the dialog is cancelled, after reporting this to the displayer.
	 */
	public static ProjectModel openProject(final OutputDisplayer displayer,
			final NamespaceTree parentTree)
	{
		final File f = createFileChooser(false, null, parentTree, displayer);
		if (f == null)
		{
			displayer.reportMessage("Open cancelled.\n");
			return null;
		}
		return ProjectModel.loadProject(displayer, f);
	}


	/**
	 * Helper to get the file name.
	 * 
	 * @return file, the file selected by the user
	 */
	private static File createFileChooser(final boolean saving,
			final ProjectModel model, final NamespaceTree parentTree,
			final OutputDisplayer displayer)
	{
		// Without a model name the suggested file is "*.sodt".
		String fullFileName = "*";
		final Preferences prefs = Preferences.userRoot();

		final RecentItems<String> recentFiles = new RecentItems<String>(5, prefs);

		final JFileChooser fc = new JFileChooser();
		if (null != model)
		{
			if (null != model.getName())
			{
				fullFileName = model.getName();
			}
		}

		try
		{
			final String storedOutDir = prefs.get(
					ProjectTreeObject.PREF_KEY_ODT_LAST_OUTPUT_DIR,
					"");
			final File file = new File(".");

			// Seeds the preference with the canonical working directory so later dialogs start
			// there.
			if (storedOutDir.equals(""))
			{
				fc.setCurrentDirectory(file);
				System.out.println("Prefs directory null; using system default...");
				prefs.put(PREF_KEY_ODT_LAST_OUTPUT_DIR, file.getCanonicalPath());
			} else
			{
				fc.setCurrentDirectory(new File(storedOutDir));
			}

		} catch (final Exception e)
		{
			// Any failure here is only printed, and the chooser keeps its default directory.
			System.err.print("Problem setting current directory.");
		}
		fc.setMultiSelectionEnabled(false);
		fc.addChoosableFileFilter(new MyFilter());
		// Only files are chosen; approving a folder opens it, so the user can move between folders.
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setSelectedFile(new File(fullFileName + ".sodt"));

		// Show it.
		int returnVal;
		if (saving)
		{
			returnVal = fc.showSaveDialog(parentTree);
		} else
		{
			returnVal = fc.showOpenDialog(parentTree);
		}
		// Only an explicit cancel returns null, and then neither the stored directory nor the
		// recent files change.
		if (returnVal == JFileChooser.CANCEL_OPTION)
		{
			return null;
		}
		// From here the chosen directory is remembered for the next dialog and the path is pushed
		// to the recent items.
		// A saved file gets its extension here, so the backup and the recent items name the file
		// that is written.
		final File f = saving ? SaveVisitor.getFilelWithExtension(fc.getSelectedFile()) : fc.getSelectedFile();

		// Plan to write to preferences
		prefs.put(PREF_KEY_ODT_LAST_OUTPUT_DIR, fc.getCurrentDirectory()
				.toString());
		recentFiles.push(f.getPath());

		if (saving)
		{
			// This runs before the file is returned, so an existing file is renamed aside before
			// SaveVisitor writes the new one.
			createBackup(f, displayer);
		}
		// Return it.
		return f;
	}


	/**
	 * create backup file
	 */
	private static void createBackup(final File inputFile,
			final OutputDisplayer displayer)
	{
		// if the input file exists, move it aside as a backup
		if (inputFile.exists())
		{
			final String fileName = inputFile.getName();

			displayer.reportMessage("Writting '" + fileName + "'\n");

			final String backupFileName = fileName.substring(0,
					fileName.lastIndexOf('.'))
					+ "_backup.sodt";
			displayer.reportMessage("Creating backup file '" + backupFileName
					+ "'\n");

			if (!inputFile.renameTo(new File(inputFile.getParentFile(),
					backupFileName)))
			{
				displayer.reportError("ERROR: Cannot create backup file '" + backupFileName + "'\n");
			}
		}
	}


	@Override
	public ProjectModel getModel()
	{
		return model;
	}

	protected static class MyFilter extends FileFilter
	{

		@Override
		public boolean accept(final File f)
		{
			return (f.getName().endsWith(".sodt") || f.isDirectory());
		}


		@Override
		public String getDescription()
		{
			return "SODT save files.";
		}
	}
}
