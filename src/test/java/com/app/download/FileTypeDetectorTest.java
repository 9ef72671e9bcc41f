package com.app.download;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileTypeDetectorTest {

	@Test
	public void savedImageTypeComesFromItsLeadingBytes() throws Exception {
		assertEquals("png", detect(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' }));
		assertEquals("gif", detect("GIF89a".getBytes()));
		assertEquals("jpg", detect(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0 }));
		assertNull(detect("<html>".getBytes()));
		assertNull(FileTypeDetector.detectImageType(new File("/nonexistent/file")));
	}

	private static String detect(byte[] head) throws Exception {
		File file = File.createTempFile("img", null);
		Files.write(file.toPath(), head);
		return FileTypeDetector.detectImageType(file);
	}
}
