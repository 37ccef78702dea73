/*
 * Starts the application. It sets the chart theme, creates the display and runs the workbench
 * until it closes, opening the first window in the Perspective layout. Once the workbench is up,
 * postStartup loads the project file given as the first argument and opens every canvas view in
 * its own editor. stop closes a running workbench from the display thread.
 */
package ics.eaat.concretemodeller.utilityviews;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.concretemodeller.controller.Controller;

import java.io.IOException;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.StandardChartTheme;

/** Runs the workbench; given a project file as its argument, loads it and opens each of its canvas views. */
public class Application implements IApplication {

	@Override
	public Object start(IApplicationContext context) {
		// jfreechart-swt paints only plain colours, not the gradients of the default theme
		ChartFactory.setChartTheme(StandardChartTheme.createLegacyTheme());
		final String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {

				@Override
				public String getInitialWindowPerspectiveId() {
					return Perspective.ID;
				}

				@Override
				public void postStartup() {
					// Without arguments the workbench starts empty, with no project loaded.
					if (args.length == 0)
						return;
					Controller controller = Controller.getIntance(getWorkbenchConfigurer().getWorkbench());
					try {
						controller.loadProject(args[0]);
					} catch (IOException e) {
						// postStartup cannot throw IOException, so a read or parse failure is
						// rethrown unchecked.
						throw new IllegalStateException(e);
					}
					for (CanvasView canvasView : controller.getCanvasViews())
						controller.showView(canvasView);
				}
			});
			// The workbench's restart code becomes the application's restart exit, and any other
			// code exits normally.
			return code == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
		} finally {
			// The display is disposed even when the workbench throws.
			display.dispose();
		}
	}

	@Override
	public void stop() {
		if (PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> PlatformUI.getWorkbench().close());
	}
}
