/*
 * Loads the example project and checks what the controller reads from it. A second test checks
 * that a line with an unknown first word makes loading fail.
 */
package ics.eaat.concretemodeller.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.ITemplateAttribute;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ControllerTest {

	@Test
	public void loadsTheExampleProjectAndFindsTheViewsOfAnObject() throws IOException {
		// A null workbench is enough, because loading touches no workbench.
		Controller controller = Controller.getIntance(null);
		List<String> events = new ArrayList<String>();
		controller.addPropertyChangeListener(event -> events.add(event.getPropertyName()));
		controller.loadProject("examples/project.txt");

		// Exactly one event, PROJECTLOADED, is fired per load.
		assertEquals(List.of("PROJECTLOADED"), events);
		assertEquals(2350, controller.getLastCalcultionTime());
		assertTrue(controller.isProblematicEvidence());
		List<CanvasView> views = controller.getCanvasViews();
		// Views come back in file order, printed by their names.
		assertEquals("[Deployment, Network, Costs]", views.toString());
		IPrmClass server = views.get(0).getObjects().get(0);
		// The first object of the first view is shared with the second view, so both views are
		// found.
		assertEquals("[Deployment, Network]", controller.findObjectInViews(server).toString());
		IPrmClass database = views.get(0).getObjects().get(1);
		ITemplateAttribute template = views.get(2).getTemplateAttributes().get(0);
		// assertSame checks identity: the template holds the object's own attribute instance.
		assertSame(database.getAttributes().get(0), template.getIPrmAttribute());
		// An attribute line with no values loads as null.
		assertNull(views.get(1).getObjects().get(1).getAttributes().get(0).getCalculatedValues());
	}

	@Test(expected = IOException.class)
	public void refusesAnUnknownLine() throws IOException {
		Path file = Files.createTempFile("project", ".txt");
		// "object" is not one of the four line kinds, so loadProject throws an IOException.
		Files.writeString(file, "object Server\n");
		Controller.getIntance(null).loadProject(file.toString());
	}
}
