/*
 * Lays out the initial page. The Graph view takes the right half beside the editor area, and the
 * FindObject view takes the bottom 30 percent of the Graph view's space.
 */
package ics.eaat.concretemodeller.utilityviews;

import ics.eaat.concretemodeller.utilityviews.views.FindObject;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/** The canvas views in the editor area, the Graph view and the Find Object view beside them. */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "ics.eaat.concretemodeller.utilityviews.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		String graphView = "ics.eaat.concretemodeller.utilityviews.GraphView";
		layout.addView(graphView, IPageLayout.RIGHT, 0.5f, layout.getEditorArea());
		// FindObject is placed relative to the Graph view's id, so the Graph view must be added
		// first.
		layout.addView(FindObject.ID, IPageLayout.BOTTOM, 0.7f, graphView);
	}
}
