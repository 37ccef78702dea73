/*
 * Draws a histogram of the calculated values of the attribute selected in the workbench, or shows
 * a one-line text instead: the deterministic value, the last calculation time, or a warning that
 * the samples do not match the evidence. Page selection changes go through update, which resolves
 * the selection to an IPrmAttribute and calls makeGraph. makeGraph calls clearScreen to dispose
 * the previous chart and label, then builds a fresh chart composite from a Histogram. The view
 * listens both to the Controller and to the attribute currently shown, and moves the attribute
 * listener whenever a new attribute is displayed. The Export to Image menu action saves the
 * current chart as a PNG and is disabled while no chart exists.
 */
package ics.eaat.concretemodeller.utilityviews.views;

import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.ITemplateAttribute;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.jfree.chart.JFreeChart;
import org.jfree.experimental.chart.swt.ChartComposite;

public class GraphView extends ViewPart implements ISelectionListener, PropertyChangeListener {

	/**
	 * update passes this to page.findView to check that the view is open before bringing it to the
	 * front.
	 */
	public final String ID = "ics.eaat.concretemodeller.utilityviews.GraphView";

	/**
	 * A new composite is created for each chart and disposed by clearScreen, so this is null
	 * whenever no chart is shown.
	 */
	private MyChartComposite chartComposite;

	private Composite main;

	/**
	 * Holds the last attribute passed to makeGraph. This view is registered as that attribute's
	 * listener, and propertyChange redraws from it.
	 */
	private IPrmAttribute attribute;

	private Label lbl;

	private ExportToImage exportAction;
	private Controller controller = Controller.getIntance(PlatformUI.getWorkbench());
	private Composite labelComposite;

	/**
	 * Registers with the Controller before the part has a site. dispose undoes this registration.
	 */
	public GraphView() {
		controller.addPropertyChangeListener(this);
	}

	/**
	 * The export action is added to the view menu here, before createPartControl runs.
	 */
	public void init(IViewSite site) throws PartInitException {
		super.init(site);

		IActionBars bars = site.getActionBars();

		exportAction = new ExportToImage();
		bars.getMenuManager().add(exportAction);
		bars.updateActionBars();
	}

	class ExportToImage extends Action {
		ExportToImage() {
			setText("Export to Image");

		}

		public void run() {
			if (chartComposite != null) {
				// A null or empty path, for example from a cancelled dialog, skips the export.
				String path = controller.openSaveDialog("Export To Image", new String[] { "*.png" });
				if (path != null && !path.equals("")) {
					// The image takes the composite's current on-screen size, so a 400x300 pixel
					// chart area gives a 400x300 PNG.
					Rectangle rect = chartComposite.getBounds();
					BufferedImage bufferedImage = chartComposite.getChart().createBufferedImage(rect.width, rect.height);
					try {
						ImageIO.write(bufferedImage, "png", new File(path));
					} catch (IOException e) {
						// Write failures are reported in an error dialog, not rethrown.
						MessageDialog.openError(getSite().getShell(), "Export To Image", e.getMessage());
					}
				}

			}
		}
	}

	public void createPartControl(Composite parent) {
		this.main = parent;

		RowLayout rowLayout = new RowLayout();
		rowLayout.wrap = false;
		rowLayout.pack = true;
		rowLayout.justify = true;
		rowLayout.type = SWT.VERTICAL;
		rowLayout.center = true;
		rowLayout.marginLeft = 5;
		rowLayout.marginTop = 5;
		rowLayout.marginRight = 5;
		rowLayout.marginBottom = 5;
		rowLayout.spacing = 5;
		parent.setBackground(ColorConstants.white);

		// Gives the view an empty chart area until the first attribute is selected.
		chartComposite = new MyChartComposite(parent, SWT.NONE);
		chartComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

		parent.layout();

		IWorkbenchPage page = getSite().getPage();
		page.addSelectionListener(this);

	}

	public void setFocus() {
		main.setFocus();
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		update(part, selection);

	}

	private void update(IWorkbenchPart part, ISelection selection) {

		IWorkbenchPage page = null;
		try {
			// Any failure while finding the active page is swallowed and leaves page null. That
			// skips only the bring-to-top step; the graph is still drawn.
			page = controller.getMainWindow().getActiveWorkbenchWindow().getActivePage();
		} catch (Exception e) {

		}

		IPrmAttribute iprmAttribute = null;
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {

			IStructuredSelection structuredSelection = (IStructuredSelection) selection;

			Object obj = structuredSelection.getFirstElement();
			// Resolves the first element in one of three ways: directly as an attribute, through a
			// template attribute's getIPrmAttribute, or through a GEF edit part whose model is
			// either of these.
			if (obj instanceof IPrmAttribute)
				iprmAttribute = (IPrmAttribute) obj;
			else if (obj instanceof ITemplateAttribute) {
				ITemplateAttribute iTemplateAttribute = (ITemplateAttribute) obj;
				iprmAttribute = iTemplateAttribute.getIPrmAttribute();
			}

			else if (obj instanceof AbstractEditPart) {
				AbstractEditPart editPart = (AbstractEditPart) obj;

				Object model = editPart.getModel();
				if (model instanceof IPrmAttribute) {
					iprmAttribute = (IPrmAttribute) editPart.getModel();
				}

				else if (model instanceof ITemplateAttribute) {
					ITemplateAttribute iTemplateAttribute = (ITemplateAttribute) model;
					iprmAttribute = iTemplateAttribute.getIPrmAttribute();
				}

			}
			if (iprmAttribute != null) {
				// Stop listening to the previously shown attribute before makeGraph registers on
				// the new one.
				if (this.attribute != null)
					this.attribute.removePropertyChangeListener(this);

				makeGraph(iprmAttribute);

				if (page != null) {
					boolean editorMaximized = false;
					// Stops at the first maximized editor, because the switch reacts only to
					// STATE_MAXIMIZED.
					for (IEditorReference reference : page.getEditorReferences()) {
						int key = page.getPartState(reference);
						switch (key) {
						case IWorkbenchPage.STATE_MAXIMIZED:
							editorMaximized = true;
						}
						if (editorMaximized)
							break;
					}

					// only bring this view to the front when no editor is maximized
					if (editorMaximized == false) {
						IViewPart view = page.findView(this.ID);
						if (view != null)
							page.bringToTop(this);
					}
				}

			}
		}

		// When the selection gives no attribute, the display is cleared. If a calculation has
		// already run, its time is shown divided by 1000, so 2500 becomes "2.5 Sec".
		if (iprmAttribute == null) {
			long time = this.controller.getLastCalcultionTime();
			clearScreen();
			if (time > 0) {
				if (this.attribute != null)
					this.attribute.removePropertyChangeListener(this);
				showValueOnLabel("Calculation Time = " + time / 1000. + " Sec");
				this.main.layout();

			}

		}

	}

	public void makeGraph(IPrmAttribute iprmAttribute) {
		// Clearing first keeps at most one chart composite and one label alive.
		clearScreen();

		if (iprmAttribute != null) {
			this.attribute = iprmAttribute;
			// With this registration, events such as Bins or PROPERTY_CALCULATE_DONE fired on the
			// attribute reach propertyChange.
			iprmAttribute.addPropertyChangeListener(this);

			if (iprmAttribute.getCalculatedValues() != null) {
				Histogram histogram = new Histogram(iprmAttribute);

				double[] values = iprmAttribute.getCalculatedValues();
				if (controller.isPoclDeterministicCalculation() == false) {
					histogram.setOptimalRange(true);

					// A bin count of zero or less from the attribute falls back to 20 bins.
					int bins = iprmAttribute.getBins();

					if (bins <= 0)
						bins = 20;

					JFreeChart chart = histogram.getHistogramChart(bins);


					// A new composite is needed because clearScreen disposed the old one. Laying
					// out before setChart gives it its size.
					this.chartComposite = new MyChartComposite(this.main, SWT.NONE);
					chartComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
					this.main.layout();
					if (exportAction != null)
						exportAction.setEnabled(true);

					this.chartComposite.setChart(chart);
					chart.fireChartChanged();
					this.chartComposite.redraw();
				} else if (controller.isPoclDeterministicCalculation() == true)
					showValueOnLabel("Deterministic Value = " + Double.toString(values[0]));

			} else if (iprmAttribute.getCalculatedValues() == null && controller.isProblematicEvidence())
				showValueOnLabel("Samples do not conform with evidences");

		}
		this.main.layout();

	}

	/**
	 * Reuses the label while its composite is alive; otherwise builds a white composite with a
	 * centred bold label. Each new label creates its own font, and a dispose listener frees that
	 * font when the label goes.
	 */
	private void showValueOnLabel(String text) {
		if (labelComposite == null || labelComposite.isDisposed()) {
			labelComposite = new Composite(this.main, SWT.NONE);

			labelComposite.setLayout(new GridLayout(1, false));
			labelComposite.setBackground(ColorConstants.white);

			lbl = new Label(labelComposite, SWT.NONE);
			GridData labelVerticallyAlignedGridData = new GridData();
			labelVerticallyAlignedGridData.verticalAlignment = SWT.CENTER;
			labelVerticallyAlignedGridData.grabExcessVerticalSpace = true;
			labelVerticallyAlignedGridData.horizontalAlignment = SWT.CENTER;
			lbl.setLayoutData(labelVerticallyAlignedGridData);
			lbl.setBackground(ColorConstants.white);
			final Font font = new Font(controller.getWorkbench().getDisplay(), "Tahoma", 10, SWT.BOLD);
			lbl.setFont(font);
			lbl.addDisposeListener(event -> font.dispose());

		}
		this.lbl.setText(text);

	}

	/**
	 * Disposes the chart and label composites and nulls both, so the next makeGraph or
	 * showValueOnLabel builds fresh ones. Export is disabled because no chart remains.
	 */
	private void clearScreen() {
		if (this.chartComposite != null && !this.chartComposite.isDisposed()) {
			this.chartComposite.setChart(null);
			this.chartComposite.redraw();
			this.chartComposite.dispose();
			if (exportAction != null)
				exportAction.setEnabled(false);
			this.chartComposite = null;

		}
		if (this.labelComposite != null && !this.labelComposite.isDisposed()) {
			this.labelComposite.dispose();
			this.labelComposite = null;

		}
		this.main.layout();

	}

	public void propertyChange(PropertyChangeEvent evt) {
		// A calculation start only blanks the chart and keeps its composite. Calculation done or a
		// Bins change redraws from the stored attribute; makeGraph with a null attribute just
		// clears the view.
		if (evt.getPropertyName().equals("PROPERTY_CALCULATE_START")) {
			if (this.chartComposite != null && !this.chartComposite.isDisposed()) {
				this.chartComposite.setChart(null);
				this.chartComposite.redraw();
			}
		} else if (evt.getPropertyName().equals("PROPERTY_CALCULATE_DONE"))
			makeGraph(this.attribute);
		else if (evt.getPropertyName().equals("Bins"))
			makeGraph(this.attribute);
		else if (evt.getPropertyName().equals("PROJECTLOADED")
				|| evt.getPropertyName().equals("PROPERTY_META_REFRESH")) {

			// After a project load or refresh, the label is removed and an empty chart area is
			// kept, or created if none exists.
			if (labelComposite != null) {
				labelComposite.dispose();
				labelComposite = null;
			}
			if (this.chartComposite != null && !this.chartComposite.isDisposed()) {
				this.chartComposite.setChart(null);
				this.chartComposite.redraw();
			} else if (this.chartComposite == null) {
				this.chartComposite = new MyChartComposite(this.main, SWT.NULL);
				chartComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
			}

			this.main.layout();
		}

	}

	@Override
	public void dispose() {
		if (this.attribute != null)
			this.attribute.removePropertyChangeListener(this);
		// Exceptions from the workbench lookups, for example when there is no active window during
		// shutdown, are swallowed so super.dispose still runs. The selection listener is removed
		// from the active window's active page.
		try {
			Controller.getIntance(PlatformUI.getWorkbench()).removePropertyChangeListener(this);
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().removeSelectionListener(this);
		} catch (Exception e) {

		}
		super.dispose();
	}

	/**
	 * Adds nothing to ChartComposite beyond its constructor.
	 */
	private class MyChartComposite extends ChartComposite {

		public MyChartComposite(Composite comp, int style) {
			super(comp, style);
		}

	}

}
