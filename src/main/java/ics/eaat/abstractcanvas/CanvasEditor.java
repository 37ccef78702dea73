/*
 * Shows a CanvasView as a tree inside an editor. The view's objects and template attributes form
 * the top level, and each object expands to its attributes. The tree viewer is also the part's
 * selection provider, so whichever row is clicked becomes the workbench selection that other parts
 * read. Saving does nothing, and the editor never reports itself dirty.
 */
package ics.eaat.abstractcanvas;

import ics.eaat.concretemodeller.model.IPrmClass;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

/**
 * A plain stand-in for the full program's diagram canvas: one editor per canvas view, listing its objects
 * with their attributes and its template attributes, and offering the selected item to the workbench as
 * its selection.
 */
public class CanvasEditor extends EditorPart {

	public static final String ID = "ics.eaat.abstractcanvas.CanvasEditor";

	private TreeViewer viewer;

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		// The tab shows the input's name, which for a CanvasView is the view name.
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent);
		viewer.setLabelProvider(new LabelProvider());
		viewer.setContentProvider(new ITreeContentProvider() {

			@Override
			public Object[] getElements(Object input) {
				// Only a CanvasView can be the input, because any other IEditorInput fails this
				// cast. Objects come before template attributes in the returned order.
				CanvasView canvasView = (CanvasView) input;
				List<Object> elements = new ArrayList<Object>(canvasView.getObjects());
				elements.addAll(canvasView.getTemplateAttributes());
				return elements.toArray();
			}

			@Override
			public Object[] getChildren(Object element) {
				// Only objects have children. Anything that is not an IPrmClass, such as a
				// template attribute or an attribute, is a leaf.
				return element instanceof IPrmClass ? ((IPrmClass) element).getAttributes().toArray() : new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				return null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		// The input is set after the content provider, because the viewer passes the input to that
		// provider.
		viewer.setInput(getEditorInput());
		// All objects open at once, so every attribute is visible without any clicking.
		viewer.expandAll();
		getSite().setSelectionProvider(viewer);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
