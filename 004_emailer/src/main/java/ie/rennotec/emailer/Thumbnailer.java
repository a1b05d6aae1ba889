/*
 * Renders PDF pages to JPEG images with the PDF renderer library, keeping all state in static
 * fields. getInstance stores the source and thumbnail paths, then runs processFiles, which maps
 * the whole PDF read-only into memory and hands each page to createImage to draw and write.
 * Because the paths live in shared statics, each call overwrites the last one, and processFiles
 * relies on setPathToFile having run first. totalPages and previewControlsNeeded record what the
 * latest rendering found.
 */
package ie.rennotec.emailer;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.imageio.ImageIO;

public class Thumbnailer {

    /**
     * Becomes true once processFiles(String) renders a PDF with two or more pages, and no code in
     * this class sets it back to false.
     */
    static boolean previewControlsNeeded = false;
    private static String pathToFile,
            pathToThumbnail;
    private static int[] pagesToRasterize;
    static Thumbnailer unique;
    static String FILE_SEPARATOR = System.getProperty("file.separator"),
            FULL_PATH_TO_WORKING_DIRECTORY;

    private Thumbnailer(String pathToFile) {
    }

    private Thumbnailer(String pathToFile, String thumbnailPath) {

        setPathToFile(pathToFile);
        pathToThumbnail = thumbnailPath;
    }

    // Singleton accessor; also rasterizes the given PDF on every call.
    public static Thumbnailer getInstance(String pathToFile, String thumbnailPath) {
        // The instance is built only once, but the paths below are reassigned on every call, so a
        // later call switches to the new files.
        if (unique == null) {
            unique = new Thumbnailer(pathToFile, thumbnailPath);
        }
        setPathToFile(pathToFile);
        pathToThumbnail = thumbnailPath;
        try {
            processFiles(getPathToFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return unique;
    }

    /**
     * Also sets the working directory.
     */
    public static Thumbnailer getInstance(String pathToFile, String thumbnailPath, String workingDir) {
        if (unique == null) {
            unique = new Thumbnailer(pathToFile, thumbnailPath);
        }
        setPathToFile(pathToFile);
        pathToThumbnail = thumbnailPath;
        FULL_PATH_TO_WORKING_DIRECTORY = workingDir;
        
        try {
            processFiles(getPathToFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return unique;
    }

    // Renders every page of the PDF to a JPG named after pathToThumbnail plus the page number.
    public static void processFiles(String path) throws IOException {

            String ext = ".jpg";

            // For example, a thumbnail path ending in report.pdf becomes report_, so the pages are
            // written as report_1.jpg, report_2.jpg and so on.
            if (pathToThumbnail.toLowerCase().endsWith(".pdf")) {
            	pathToThumbnail = pathToThumbnail.replace(".pdf", "_");
            	pathToThumbnail = pathToThumbnail.replace(".PDF", "_");
            }
			
            File pdfFile = new File(getPathToFile());
            RandomAccessFile raf = new RandomAccessFile(pdfFile, "r");
            FileChannel channel = raf.getChannel();
            // The full file length is mapped read-only because PDFFile parses the document from a
            // ByteBuffer.
            ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            PDFFile pdf = new PDFFile(buf);
            // Pages are numbered from 1, so the loop runs up to getNumPages inclusive.
            for (int i = 1; i < pdf.getNumPages() + 1; i++) {
                createImage(pdf.getPage(i, true), pathToThumbnail + i + ext);
                if (i > 1) {
                    previewControlsNeeded = true;
                }
                // Ends as the last page number, and for a PDF with no pages the previous value
                // stays.
                totalPages = i;
            }
            raf.close();
        }
	    public static int totalPages = 0;

    // Writes the preview images as PICTURE_<page>.jpg into the thumbnail's directory, replacing old ones.
    public static void processFiles() throws IOException {

        	File pdfFile = new File(getPathToFile());
            File previewFile = new File(pathToThumbnail);
            String directory = previewFile.getParent();
            FileWorker.createDirectory(directory);
            RandomAccessFile raf = new RandomAccessFile(pdfFile, "r");
            FileChannel channel = raf.getChannel();
            ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            PDFFile pdf = new PDFFile(buf);
            
            for (int i = 1; i < pdf.getNumPages() + 1; i++) {
            	// Files are named by page number alone, so each run reuses the same names in the
            	// thumbnail's directory, and any old file is deleted before it is rewritten.
            	File preview = new File(directory+FILE_SEPARATOR+"PICTURE_"+i+".jpg");
            	if (preview.exists())
            	{
            		preview.delete();
            	}
                createImage(pdf.getPage(i, true), directory+FILE_SEPARATOR+"PICTURE_"+i+".jpg");
            }
            raf.close();
        }
    

    public static void createImage(PDFPage page, String destination) throws IOException {

        FileWorker.createDirectory(destination);
        // The image size is the page's bounding box in its own units, truncated to whole pixels,
        // so a 612.0 by 792.0 box gives a 612x792 image.
        Rectangle rect = new Rectangle(0, 0, (int) page.getBBox().getWidth(), (int) page.getBBox().getHeight());
        // An RGB type with no alpha channel, which the JPEG writer can encode.
        BufferedImage bufferedImage = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
        Image image = page.getImage(rect.width, rect.height, rect, null, true, true);
        Graphics2D bufImageGraphics = bufferedImage.createGraphics();
        bufImageGraphics.drawImage(image, 0, 0, null);
        ImageIO.write(bufferedImage, "JPG", new File(destination));
    }

    public static void setPathToFile(String path) {
        pathToFile = path;
    }

    public static String getPathToFile() {
        return pathToFile;
    }

    public static void setPagesToRasterize(int[] pages) {
        pagesToRasterize = pages;
    }

    public static int[] getPagesToRasterize() {
        return pagesToRasterize;
    }

}
