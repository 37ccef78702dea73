/*
 * Keeps one controller per workbench. loadProject fills it from a whitespace-separated text file
 * and announces each load to listeners as a PROJECTLOADED property change. The file's lines build
 * objects, their attributes, named canvas views and template attributes, and they set the
 * calculation results that the getters report. showView and openSaveDialog go through the
 * workbench's active window, so they need a running workbench.
 */
package ics.eaat.concretemodeller.controller;

import ics.eaat.abstractcanvas.CanvasEditor;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.PrmAttribute;
import ics.eaat.concretemodeller.model.PrmClass;
import ics.eaat.concretemodeller.model.TemplateAttribute;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;

/**
 * The program's controller: the loaded project, its canvas views, and the results of the last calculation.
 * The calculation engine is not part of this program: a plain stand-in takes those results from the
 * project file's calculation line.
 */
public class Controller {

	private static Controller instance;

	private IWorkbench workbench;
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	/**
	 * Insertion order is the order of the view lines in the file, and getCanvasViews and
	 * findObjectInViews keep that order.
	 */
	private Map<String, CanvasView> canvasViews = new LinkedHashMap<String, CanvasView>();
	private long lastCalculationTime;
	private boolean poclDeterministicCalculation;
	private boolean problematicEvidence;

	private Controller(IWorkbench workbench) {
		this.workbench = workbench;
	}

	/**
	 * Returns the shared instance and replaces it whenever a different workbench is passed, so
	 * listeners on the old instance hear nothing more. Repeated calls with null get the same
	 * instance.
	 */
	public static synchronized Controller getIntance(IWorkbench workbench) {
		if (instance == null || instance.workbench != workbench)
			instance = new Controller(workbench);
		return instance;
	}

	public IWorkbench getWorkbench() {
		return this.workbench;
	}

	public IWorkbench getMainWindow() {
		return this.workbench;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.listeners.removePropertyChangeListener(listener);
	}

	/** Loads a project file (its format is in the README) and fires PROJECTLOADED. */
	public void loadProject(String path) throws IOException {
		Map<String, PrmClass> objects = new HashMap<String, PrmClass>();
		Map<String, CanvasView> views = new LinkedHashMap<String, CanvasView>();
		// The calculation results are reset first, so a file with no calculation line reports 0
		// and false.
		this.lastCalculationTime = 0;
		this.poclDeterministicCalculation = false;
		this.problematicEvidence = false;
		for (String line : Files.readAllLines(Paths.get(path))) {
			// Trimming before the split on runs of whitespace keeps a leading empty field away. A
			// blank line yields one empty field, which the next check skips.
			String[] fields = line.trim().split("\\s+");
			if (fields[0].isEmpty() || fields[0].startsWith("#"))
				continue;
			switch (fields[0]) {
			case "calculation":
				// The line reads "calculation", then the time, then the two flags. parseBoolean
				// reads anything other than "true", in any letter case, as false.
				this.lastCalculationTime = Long.parseLong(fields[1]);
				this.poclDeterministicCalculation = Boolean.parseBoolean(fields[2]);
				this.problematicEvidence = Boolean.parseBoolean(fields[3]);
				break;
			case "view":
				// The line reads "view", then the name, then the objects. Objects are shared by
				// name, so an object named in two views is one instance. A repeated view name
				// replaces the earlier view but keeps that view's first place in the order.
				CanvasView view = new CanvasView(fields[1]);
				views.put(fields[1], view);
				for (int i = 2; i < fields.length; i++)
					view.getObjects().add(objects.computeIfAbsent(fields[i], PrmClass::new));
				break;
			case "attribute":
				// The line reads "attribute", then the object, name, bins, pOCL and
				// percentage-graph flag, then the values. Values start at field 6, so nine fields
				// give three values stored at indexes 0 to 2. With no values, the attribute gets
				// null.
				double[] values = fields.length > 6 ? new double[fields.length - 6] : null;
				for (int i = 6; i < fields.length; i++)
					values[i - 6] = Double.parseDouble(fields[i]);
				objects.computeIfAbsent(fields[1], PrmClass::new).getAttributes().add(new PrmAttribute(fields[2],
						Integer.parseInt(fields[3]), Boolean.parseBoolean(fields[4]), Boolean.parseBoolean(fields[5]), values));
				break;
			case "template":
				// The line reads "template", then the view, object and attribute. Both the object
				// and the view must come from earlier lines. Every attribute of that name gets a
				// template entry named object.attribute that points at the same instance.
				for (IPrmAttribute attribute : objects.get(fields[2]).getAttributes())
					if (attribute.getName().equals(fields[3]))
						views.get(fields[1]).getTemplateAttributes().add(new TemplateAttribute(fields[2] + "." + fields[3], attribute));
				break;
			default:
				throw new IOException("Unknown line in " + path + ": " + line);
			}
		}
		// The views are swapped in only after the whole file has parsed, so a failing line leaves
		// the previous views in place.
		this.canvasViews = views;
		// The old value is null and the new value is the path, so the event fires on every load,
		// even a reload of the same path.
		this.listeners.firePropertyChange("PROJECTLOADED", null, path);
	}

	public List<CanvasView> getCanvasViews() {
		return new ArrayList<CanvasView>(this.canvasViews.values());
	}

	/**
	 * Matches by equals on the view's object list. For PrmClass that is identity, which works
	 * because loadProject shares objects by name.
	 */
	public List<CanvasView> findObjectInViews(IPrmClass iprmClass) {
		List<CanvasView> found = new ArrayList<CanvasView>();
		for (CanvasView view : this.canvasViews.values())
			if (view.getObjects().contains(iprmClass))
				found.add(view);
		return found;
	}

	/** Opens the canvas view's editor, or brings it up when it is open. */
	public void showView(CanvasView canvasView) {
		try {
			// openEditor brings up an already open editor whose input equals canvasView instead of
			// opening a second one.
			this.workbench.getActiveWorkbenchWindow().getActivePage().openEditor(canvasView, CanvasEditor.ID);
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The chosen path, or null when the dialog is cancelled. */
	public String openSaveDialog(String title, String[] extensions) {
		FileDialog dialog = new FileDialog(this.workbench.getActiveWorkbenchWindow().getShell(), SWT.SAVE);
		dialog.setText(title);
		dialog.setFilterExtensions(extensions);
		// Blocks until the user picks a file or cancels.
		return dialog.open();
	}

	public long getLastCalcultionTime() {
		return this.lastCalculationTime;
	}

	public boolean isPoclDeterministicCalculation() {
		return this.poclDeterministicCalculation;
	}

	public boolean isProblematicEvidence() {
		return this.problematicEvidence;
	}
}
