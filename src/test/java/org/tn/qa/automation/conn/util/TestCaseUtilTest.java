/*
 * Checks how readSuite turns a project's testcases/testcases.seq into case paths, including a
 * project that has no such file.
 */
package org.tn.qa.automation.conn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class TestCaseUtilTest {

	@Test
	public void nestedSuitesPrefixTheirCasesAndBlankLinesAreSkipped() throws Exception {
		File project = Files.createTempDirectory("seq").toFile();
		new File(project, "testcases").mkdir();
		FileWriter w = new FileWriter(new File(project, "testcases/testcases.seq"));
		// "name<" opens a suite and ">" closes it, with surrounding spaces ignored. So b inside
		// admin inside login becomes login/admin/b, and the empty lines add no entries.
		w.write("first\n\nlogin<\n  a\n  admin <\n    b\n  >\n\n  c\n>\nlast\n");
		w.close();

		assertEquals(Arrays.asList("first", "login/a", "login/admin/b", "login/c", "last"),
				TestCaseUtil.readSuite(project.getPath() + "/", "UTF-8"));
	}

	@Test
	public void missingSequenceFileGivesAnEmptyList() throws Exception {
		// Without a testcases.seq, the result is an empty list rather than an exception.
		assertTrue(TestCaseUtil.readSuite(Files.createTempDirectory("none").toString() + "/", "UTF-8").isEmpty());
	}
}
