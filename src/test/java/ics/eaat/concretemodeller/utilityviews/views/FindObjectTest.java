/*
 * Checks that FindObject lists no canvas views when the page's selection is not structured.
 */
package ics.eaat.concretemodeller.utilityviews.views;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.junit.Test;

public class FindObjectTest {

	@Test
	public void listsNoViewsWhenThePageSelectionIsNotStructured() throws PartInitException {
		// a text editor's selection is an ISelection but no IStructuredSelection
		ISelection textSelection = () -> false;
		// Each proxy answers every call made on it with one fixed object. The page returns the
		// text selection and the site returns the page, so whatever FindObject asks them yields
		// these.
		IWorkbenchPage page = (IWorkbenchPage) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchPage.class }, (proxy, method, args) -> textSelection);
		IViewSite site = (IViewSite) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IViewSite.class }, (proxy, method, args) -> page);
		FindObject findObject = new FindObject();
		findObject.init(site);
		// ViewContentProvider is an inner class, so it is created through a FindObject instance.
		assertEquals(0, findObject.new ViewContentProvider().getElements(null).length);
	}
}
