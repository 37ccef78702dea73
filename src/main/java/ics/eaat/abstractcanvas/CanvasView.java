/*
 * Holds one named canvas view as an editor input, namely the lists of objects and template
 * attributes it shows, which Controller.loadProject fills through the getters. The name serves as
 * the input's name, its tool tip and its toString. The input reports that it does not exist and
 * has no persistable element, so the workbench keeps no record to restore it from.
 */
package ics.eaat.abstractcanvas;

import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.ITemplateAttribute;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/** A canvas view (a diagram) of the model: the objects and template attributes it holds. It opens in the CanvasEditor. */
public class CanvasView implements IEditorInput {

	private String name;
	/**
	 * The getters hand out these lists themselves, not copies, so callers add to them and read
	 * them directly.
	 */
	private List<IPrmClass> objects = new ArrayList<IPrmClass>();
	private List<ITemplateAttribute> templateAttributes = new ArrayList<ITemplateAttribute>();

	public CanvasView(String name) {
		this.name = name;
	}

	public List<IPrmClass> getObjects() {
		return this.objects;
	}

	public List<ITemplateAttribute> getTemplateAttributes() {
		return this.templateAttributes;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return this.name;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
