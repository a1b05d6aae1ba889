package ie.rennotec.emailer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.swing.JFrame;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PDFRenderer;

/**
 * Prints a PDF file through the system's print dialog.
 */
public class PyxisPrinting {

	public PyxisPrinting(File file, JFrame owner) throws IOException, PrinterException {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(file.getName());
		job.setPageable(book(file, job.defaultPage()));
		if (job.printDialog()) {
			job.print();
		}
	}

	/**
	 * One page of the book for each page of the PDF, each fitted into the format's imageable area.
	 * (PDF Renderer's PDFPrintPage turns a portrait format to landscape, which prints the pages
	 * small and turned.)
	 */
	static Book book(File file, PageFormat format) throws IOException {
		PDFFile pdfFile = load(file);
		Book book = new Book();
		book.append(new Printable() {
			public int print(Graphics g, PageFormat pf, int index) {
				PDFPage page = pdfFile.getPage(index + 1);
				double scale = Math.min(pf.getImageableWidth() / page.getWidth(), pf.getImageableHeight() / page.getHeight());
				Rectangle area = new Rectangle((int) pf.getImageableX(), (int) pf.getImageableY(),
						(int) (page.getWidth() * scale), (int) (page.getHeight() * scale));
				PDFRenderer renderer = new PDFRenderer(page, (Graphics2D) g, area, null, null);
				try {
					page.waitForFinish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				renderer.run();
				return Printable.PAGE_EXISTS;
			}
		}, format, pdfFile.getNumPages());
		return book;
	}

	static PDFFile load(File file) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			FileChannel channel = raf.getChannel();
			ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			return new PDFFile(buf);
		} finally {
			// Closing the file closes its channel too; the mapped buffer stays readable.
			raf.close();
		}
	}
}
