/*
 * Checks EMF's CommonPlugin when no Eclipse Implementation is running. resolve and asLocalURI hand
 * back the very same URI instance, and loadClass finds a JDK class by its name. Implementation.fix
 * builds a URI from a file URL and a fragment.
 */
package com.quavivex.parking.emf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.net.URL;

import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CommonPlugin outside Eclipse (no Implementation running). */
@RunWith(RobolectricTestRunner.class)
public class CommonPluginTest {

	/** Reaches the protected Implementation.fix as a subclass may. */
	static class Fix extends CommonPlugin.Implementation {
		/**
		 * fix is protected, so only a subclass can reach it; this wrapper exposes it to the test.
		 */
		static URI fixUrl(URL url, String fragment) throws IOException {
			return CommonPlugin.Implementation.fix(url, fragment);
		}
	}

	@Test
	public void urisStayAsTheyAreAndClassesLoadByName() throws Exception {
		URI uri = URI.createURI("platform:/plugin/org.example/model/a.ecore#//A");
		assertSame(uri, CommonPlugin.resolve(uri));
		assertSame(uri, CommonPlugin.asLocalURI(uri));
		assertSame(String.class, CommonPlugin.loadClass("org.example", "java.lang.String"));

		URI fixed = Fix.fixUrl(new URL("file:/tmp/my%20models/a.ecore"), "//A");
		// The file path decodes %20 to a space, while toString below keeps the encoded form and
		// appends the fragment after '#'.
		assertEquals("/tmp/my models/a.ecore", fixed.toFileString());
		assertEquals("//A", fixed.fragment());
		assertEquals("file:/tmp/my%20models/a.ecore#//A", fixed.toString());
	}
}
