/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.log.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.tn.qa.automation.config.Path;

public class SnapShot {
	private String timestamp = String.valueOf(System.nanoTime());

	/**
	 * Writes a blank placeholder image as report data snapshot/&lt;timestamp&gt;.jpg and returns
	 * its path.
	 */
	public String save() {
		File f = new File(Path.getReportDataPath() + "snapshot/" + timestamp + ".jpg");
		f.getParentFile().mkdirs();
		try {
			ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "jpg", f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f.getPath();
	}

	public String getTimestamp() {
		return timestamp;
	}
}
