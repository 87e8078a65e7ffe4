/*
 * Runs BlogsAPI.score_get against a ScoreServer on a free local port, which echoes the method and
 * the decoded parameters back. setUp points the static SCORE_GET_PATH at that server, and tearDown
 * restores it for the other tests.
 */
package com.dortarix.turkeyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class BlogsAPITest {
	private HttpServer server;
	private String base;
	/**
	 * Captured when the instance is built, before setUp rewrites the static field, so tearDown can
	 * put the original back.
	 */
	private final String path = BlogsAPI.SCORE_GET_PATH;

	@Before
	public void setUp() throws Exception {
		server = ScoreServer.start(0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Only the scheme, host and port change; the request reaches the echo handler only if this
		// path equals ScoreServer.PATH, and otherwise the server answers 404.
		BlogsAPI.SCORE_GET_PATH = base + new URL(path).getPath();
	}

	@After
	public void tearDown() {
		BlogsAPI.SCORE_GET_PATH = path;
		server.stop(0);
	}

	@Test
	public void scoreGetSendsTheEntriesWithEitherMethod() throws Exception {
		Bundle parameters = new Bundle();
		parameters.putString("name", "Tom & Jerry");
		parameters.putString("score", "42");
		for (String method : new String[] { "GET", "POST" }) {
			String answer = new BlogsAPI().score_get(parameters, method);
			assertEquals(method, answer.split("\n")[0]);
			// Three lines: the method and the two parameters. split drops the empty string after
			// the final newline.
			assertEquals(3, answer.split("\n").length);
			assertTrue(answer, answer.contains("\nname=Tom & Jerry\n"));
			assertTrue(answer, answer.contains("\nscore=42\n"));
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void missingPageSurfacesAsFileNotFound() throws Exception {
		BlogsAPI.SCORE_GET_PATH = base + "/scores/missing.php";
		new BlogsAPI().score_get(new Bundle(), "GET");
	}
}
