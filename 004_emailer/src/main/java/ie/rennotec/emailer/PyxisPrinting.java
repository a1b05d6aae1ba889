package ie.rennotec.emailer;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.swing.JFrame;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPrintPage;

/**
 * Prints a PDF file through the system's print dialog.
 */
public class PyxisPrinting {

	public PyxisPrinting(File file, JFrame owner) throws IOException, PrinterException {
		PDFFile pdfFile = load(file);
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(file.getName());
		PageFormat format = job.defaultPage();
		Book book = new Book();
		book.append(new PDFPrintPage(pdfFile), format, pdfFile.getNumPages());
		job.setPageable(book);
		if (job.printDialog()) {
			job.print();
		}
	}

	static PDFFile load(File file) throws IOException {
		try (RandomAccessFile raf = new RandomAccessFile(file, "r"); FileChannel channel = raf.getChannel()) {
			ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			return new PDFFile(buf);
		}
	}
}
