/*
 * Shows a table of the canvas views in which the currently selected model class appears, and opens
 * one of them on double-click. The table has no list of its own: each refresh makes the content
 * provider read the page selection, resolve it to an IPrmClass and ask the Controller for the
 * matching views. Refreshes come from two listeners registered in createPartControl, page
 * selection changes and the Controller's PROJECTLOADED event. Both listeners are removed in
 * dispose.
 */
package ics.eaat.concretemodeller.utilityviews.views;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrmClass;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class FindObject extends ViewPart implements ISelectionListener, PropertyChangeListener {

	private TableViewer viewer;
	private Composite parent;

	public static final String ID = "ics.eaat.concretemodeller.utilityviews.views.FindObject";

	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;

		// Several rows can be selected, but the double-click handler acts only on the first
		// selected element.
		viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ViewContentProvider());
		viewer.setLabelProvider(new ViewLabelProvider());
		viewer.setSorter(new NameSorter());
		// The content provider ignores this input and reads the page selection instead, so the
		// input only serves to start the first getElements call.
		viewer.setInput(getViewSite());

		viewer.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				ISelection selection = viewer.getSelection();
				if (!selection.isEmpty()) {
					IStructuredSelection structuredSelection = (IStructuredSelection) selection;

					Object obj = structuredSelection.getFirstElement();

					// Elements that are not a CanvasView are ignored, so double-clicking them does
					// nothing.
					if (obj instanceof CanvasView) {
						CanvasView cv = (CanvasView) obj;
						Controller.getIntance(PlatformUI.getWorkbench()).showView(cv);
					}

				}

			}
		});

		// These registrations are paired with the removals in dispose, so the Controller and page
		// stop calling into a disposed table.
		IWorkbenchPage page = getSite().getPage();
		page.addSelectionListener(this);
		Controller.getIntance(PlatformUI.getWorkbench()).addPropertyChangeListener(this);
	}

	@Override
	public void dispose() {
		getSite().getPage().removeSelectionListener(this);
		Controller.getIntance(PlatformUI.getWorkbench()).removePropertyChangeListener(this);
		super.dispose();
	}

	@Override
	public void setFocus() {
		parent.setFocus();
	}

	class ViewContentProvider implements IStructuredContentProvider {

		@Override
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		@Override
		public void dispose() {
		}

		@Override
		public Object[] getElements(Object parent) {
			// Reading the live page selection here, instead of the viewer input, is what lets a
			// plain viewer.refresh() show the views for a newly selected class.
			ISelection selection = getSite().getPage().getSelection();
			String[] noObjects = {};
			if (!(selection instanceof IStructuredSelection) || selection.isEmpty())
				return noObjects;
			IPrmClass iprmClass = null;
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;

			// Only the first selected element counts. It may be an IPrmClass itself or a GEF edit
			// part whose model is one, so selecting a class in a tree or on a canvas gives the
			// same result; anything else yields an empty table.
			Object obj = structuredSelection.getFirstElement();
			if (obj instanceof IPrmClass)
				iprmClass = (IPrmClass) obj;
			else if (obj instanceof AbstractEditPart) {
				AbstractEditPart editPart = (AbstractEditPart) obj;

				Object model = editPart.getModel();
				if (model instanceof IPrmClass)
					iprmClass = (IPrmClass) model;
			}

			if (iprmClass != null)
				return Controller.getIntance(PlatformUI.getWorkbench()).findObjectInViews(iprmClass).toArray();
			else
				return noObjects;
		}
	}

	/**
	 * Row text comes from LabelProvider.getText, which is the element's toString, and every row
	 * shows the same shared workbench element icon.
	 */
	class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {
		@Override
		public String getColumnText(Object obj, int index) {
			return getText(obj);
		}

		@Override
		public Image getColumnImage(Object obj, int index) {
			return getImage(obj);
		}

		@Override
		public Image getImage(Object obj) {
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
		}
	}

	/**
	 * Relies on the default ViewerSorter comparison, which orders rows by their label text.
	 */
	class NameSorter extends ViewerSorter {
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		viewer.refresh();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only PROJECTLOADED refreshes the table; all other Controller events are ignored.
		if (evt.getPropertyName().equals("PROJECTLOADED"))
			viewer.refresh();

	}

}
