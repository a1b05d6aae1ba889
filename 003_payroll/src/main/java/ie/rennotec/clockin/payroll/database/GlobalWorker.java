/*
 * Desktop helpers: date and number formatting, file and folder pickers, saving and deleting files,
 * converting between millimetres and points, and message and confirmation dialogs. Most pickers
 * branch on the static osName. On Windows they show a Swing JFileChooser, stored in the static fc.
 * Elsewhere they show an AWT FileDialog, toggling the apple.awt.fileDialogForDirectories system
 * property so the same dialog picks either folders or files. osName is read when the class loads
 * and refreshed by some pickers, and every picker returns null when the user cancels.
 */
package ie.rennotec.clockin.payroll.database;

import ie.rennotec.clockin.payroll.PyxisPaths;

import java.awt.Desktop;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

public class GlobalWorker implements PyxisPaths {
    static String osName = System.getProperty("os.name");
    static JFileChooser fc ;
    public void createDirectories(){
        createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
    }
    public static String getNicelyFormattedDate() {
        Date today = Calendar.getInstance().getTime();
        // hh is the 12-hour clock and no AM/PM marker is added, so 14:30 on 5 March prints as
        // "05-Mar 02:30" in an English locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM hh:mm" );
        String formattedDate = formatter.format(today);
        return formattedDate;
    }

    public static String getFormattedDouble(double val) {
        // Rounds to two decimals in the default locale, so 1.5 gives "1.50" and 2.346 gives
        // "2.35". Some locales print a comma instead of a point.
        return String.format("%.2f", val);
    }

    public static String getFileNameAndLocationToSaveFile(JFrame frame, String title) throws IOException {
        // The SAVE dialog is modal, so setVisible blocks until it closes. getFile stays null on
        // cancel, and "Report.pdf" is only a suggested name.
        FileDialog fd = new FileDialog(frame, title, FileDialog.SAVE);
        fd.setFile("Report.pdf");
        fd.setVisible(true);
        if (fd.getFile() == null) {
            return null;
        }
        return fd.getDirectory() + fd.getFile();
    }

    public static String selectDirectoryOnlyWinMac(String title, JFrame frame, String defaultFile) {
        // Re-reads the OS name. The property is set before the dialog is built so that on macOS
        // the AWT dialog lists folders for selection.
        osName = System.getProperty("os.name");
        System.setProperty("apple.awt.fileDialogForDirectories", "true");
        FileDialog fileDialog = new FileDialog(frame, title);

        if (osName.startsWith("Windows")) {
            // The chooser opens at defaultFile and, unlike selectSourceDirectoryOnlyWinMac, is not
            // limited to directories. Any result other than APPROVE_OPTION, including an error,
            // returns null.
            fc = new JFileChooser(defaultFile);
            int result = fc.showSaveDialog(frame);
            if(result == JFileChooser.APPROVE_OPTION){
                // returns the chosen path with a trailing separator
                return fc.getSelectedFile() + FILE_SEPARATOR;
            } else if (result == JFileChooser.CANCEL_OPTION){
                return null;
            }
            return null;
        }

        System.setProperty("apple.awt.fileDialogForDirectories", "true");
        fileDialog.setFilenameFilter(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".*");
            }
        });
        fileDialog.setFile(defaultFile);
        fileDialog.setLocationRelativeTo(frame);
        fileDialog.setVisible(true);
        if (fileDialog.getFile() == null) {
            return null;
        }
        // In folder mode the dialog gives the chosen folder as getFile inside the parent
        // getDirectory, so joining them and adding a separator yields the folder path ending in a
        // separator.
        return fileDialog.getDirectory() + fileDialog.getFile() + FILE_SEPARATOR;
    }

    public static String selectSourceDirectoryOnlyWinMac(String title,  JFrame frame) {
        System.setProperty("apple.awt.fileDialogForDirectories", "true");
        FileDialog fileDialog = new FileDialog(frame, title);

        // This method does not re-read os.name, so it relies on the value from class load or from
        // the last refresh by another picker.
        if (osName.startsWith("Windows")) {

            fc = new JFileChooser();
            // DIRECTORIES_ONLY lets the open dialog return a folder, and the result again ends in
            // a separator.
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int result = fc.showOpenDialog(frame);
            if(result == JFileChooser.APPROVE_OPTION){
                return fc.getSelectedFile() + FILE_SEPARATOR;
            } else if (result == JFileChooser.CANCEL_OPTION){
                return null;
            }
            return null;
        }

        System.setProperty("apple.awt.fileDialogForDirectories", "true");
        fileDialog.setFilenameFilter(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".*");
            }
        });
        fileDialog.setFile("");
        fileDialog.setLocationRelativeTo(frame);
        fileDialog.setVisible(true);
        if (fileDialog.getFile() == null) {
            return null;
        }
        return fileDialog.getDirectory() + fileDialog.getFile() + FILE_SEPARATOR;
    }

    public static String selectDestinationWinMac(String title, JFrame frame, String defaultFile) {
        FileDialog fileDialog = new FileDialog(frame, title);

        if(osName.startsWith("Windows")){

            // Starts in the file system view's default directory with defaultFile pre-filled. The
            // absolute path is returned without a trailing separator.
            fc = new JFileChooser(FileSystemView.getFileSystemView().getDefaultDirectory());
            fc.setSelectedFile(new File(defaultFile));

            int status = fc.showSaveDialog(frame);
            if(status == JFileChooser.APPROVE_OPTION){
                return fc.getSelectedFile().getAbsolutePath();
            } else if(status == JFileChooser.CANCEL_OPTION){
                return null;
            }
            return null;
        }

        // Folder picking is switched off here because the directory pickers leave the property
        // true for the rest of the run, which would stop this dialog from choosing a file.
        System.setProperty("apple.awt.fileDialogForDirectories", "false");
        File file = null;
        String directory = "";
        fileDialog.setMode(FileDialog.SAVE);
        fileDialog.setTitle(title);
        fileDialog.setFile(defaultFile);
        fileDialog.setVisible(true);

        if (fileDialog.getFile() != null) {
            directory = fileDialog.getDirectory(); // get the directory
            // An explicit separator joins getDirectory and getFile, and getAbsolutePath turns the
            // result into a full path.
            file = new File(directory + FILE_SEPARATOR + fileDialog.getFile());
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static String selectSourceFileWinMac(String title, JFrame frame, String extension) {
        FileDialog fileDialog = new FileDialog(frame, title);
        if (osName.startsWith("Windows")) {

            fc = new JFileChooser();
            // The Windows branch applies no extension filter, so any file can be chosen there.
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int result = fc.showOpenDialog(frame);
            if(result == JFileChooser.APPROVE_OPTION){
                return fc.getSelectedFile() + "";
            } else if (result == JFileChooser.CANCEL_OPTION){
                return null;
            }
            return null;
        }
        System.setProperty("apple.awt.fileDialogForDirectories", "false");
         //jpg pdf
        fileDialog.setFilenameFilter(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Only these four spellings pass, so a name ending in ".Jpg" or ".Pdf" is hidden.
                if(name.endsWith(".jpg") || name.endsWith(".JPG") || name.endsWith(".PDF") || name.endsWith(".pdf")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        fileDialog.setFile("");
        fileDialog.setLocationRelativeTo(frame);
        fileDialog.setVisible(true);

        if (fileDialog.getFile() != null) {
            return fileDialog.getDirectory() + fileDialog.getFile() ;
        } else {
            return null;
        }
    }

    public static String selectSourceCSVFileWinMac(String title, JFrame frame, String extension) {
        FileDialog fileDialog = new FileDialog(frame, title);
        if (osName.startsWith("Windows")) {

            fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int result = fc.showOpenDialog(frame);
            if(result == JFileChooser.APPROVE_OPTION){
                return fc.getSelectedFile() + "";
            } else if (result == JFileChooser.CANCEL_OPTION){
                return null;
            }
            return null;
        }
        System.setProperty("apple.awt.fileDialogForDirectories", "false");
        fileDialog.setFilenameFilter(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The match is case sensitive and uses extension exactly as passed, so with ".csv"
                // the file "pay.csv" is shown but "PAY.CSV" is not.
                if(name.endsWith(extension)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        fileDialog.setFile("");
        fileDialog.setLocationRelativeTo(frame);
        fileDialog.setVisible(true);

        if (fileDialog.getFile() != null) {
            return fileDialog.getDirectory() + fileDialog.getFile() ;
        } else {
            return null;
        }
    }

    public static String selectSourceFileOnWinMac(String title,  JFrame frame, String defaultLocation, String extension) {
        osName = System.getProperty("os.name");
        // Every OS gets the same Swing chooser with an XML filter. This local fc hides the static
        // field, which stays unchanged.
        JFileChooser fc = new JFileChooser(defaultLocation);
        fc.setFileFilter(new FileNameExtensionFilter("xml file", "xml"));
          int status = fc.showOpenDialog(frame);
        if (status == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile().getAbsolutePath();

        } else if (status == JFileChooser.CANCEL_OPTION) {
        return null;
        }
        return null;
    }

    public static String getFileNameAndLocationToSaveCSVFile(JFrame frame, String title) throws IOException {
        FileDialog fd = new FileDialog(frame, title, FileDialog.SAVE);
        // Works like getFileNameAndLocationToSaveFile but suggests "Report.csv".
        fd.setFile("Report.csv");
        fd.setVisible(true);
        if (fd.getFile() != null) {
            return fd.getDirectory() + fd.getFile() ;
        } else {
            return null;
        }
    }
    public void emptyDirectory(String dir) {
        File folder = new File(dir);
        // Expects dir to be an existing directory, since listFiles returns null otherwise. Each
        // entry is removed through deleteFile, which lists the folder again to find it by name, so
        // non-empty sub folders remain.
        File[] listOfFiles = folder.listFiles();

        for (File file : listOfFiles) {
            deleteFile(dir, file.getName());
        }
    }

    public void deleteFile(String directoryPath, String fileName) {
        File f = new File(directoryPath);
        if (f.exists()) {
            File folder = new File(directoryPath);

            File[] listOfFiles = folder.listFiles();
            // Deletes only the first entry whose name matches exactly and stops. A missing
            // directory or name leaves everything as it is.
            for (File file : listOfFiles) {
                if (file.getName().equals(fileName)) {
                    file.delete();
                    return;
                }
            }
        }
    }
    public static void saveFile(JFrame frame, String text, String path) {
        FileOutputStream outFile = null;
        try {
            outFile = new FileOutputStream(path);
            // getBytes uses the platform default charset and writes the whole text in one call.
            // Success and failure are each reported in a dialog on frame, so nothing is thrown.
            outFile.write(text.getBytes());
            outFile.flush();
            outFile.close();
            showMessage("The file has been successfully saved" , "Success", frame);

        } catch (Exception e) {
            e.printStackTrace();
            showWarningMessage("Error saving the number file. " +e, "File Error" ,frame);

        } finally {
            try {
                // close runs again here after a successful save. Closing an already closed
                // FileOutputStream has no effect; a stream that never opened is null.
                if (outFile != null) {
                    outFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Instance twin of FileSaveRestore.createDirectory, used by createDirectories. The File is
     * returned whether or not the folder exists afterwards.
     */
    public File createDirectory(String path){
        File dir = new File(path);
        if(dir.exists()) return dir;
        if(dir.mkdirs()){
            return dir;
        }
        return dir;
    }


    /**
     * Empty body, so calls have no effect.
     */
    public void p(String s) {
    }
    //     Returns the specified number of millimetres expressed in points.
    public float getPointsFromMM(float mm) {
        // There are 72 points per inch and 25.4 mm per inch, so 210 mm gives 72 × 210 / 25.4 ≈
        // 595.28 points.
        return ((72 * mm)/25.4f);
    }

    //     Returns the specified number of points expressed in millimetres.
    public float getMMfromPOINTS(float pt) {
        // The inverse of getPointsFromMM: 72 points give 72 × 25.4 / 72 = 25.4 mm.
        return((pt * 25.4f)/72);
    }
    public void printStack(String s) {
    }

    public  void displayPDFFile(String source) {
        try {
            File pdfFile = new File(source);
            // Opens the file in the system's default application for its type. A missing file or
            // no Desktop support does nothing, and any exception is caught and dropped, so the
            // caller never sees it.
            if (pdfFile.exists()) {
                if (Desktop.isDesktopSupported()) {
                    Desktop.getDesktop().open(pdfFile);
                }
            }
        } catch (Exception ex) {
        }
    }
    // general information message
    public static void showMessage(String message, String title, JFrame parent){
        JOptionPane.showMessageDialog(parent,
                message,
                title,
                JOptionPane.INFORMATION_MESSAGE);
    }
/**
 * Same information dialog as the static showMessage, but with an empty title.
 */
public void showMessage(String message , JFrame parent) {
     String title = "";
    JOptionPane.showMessageDialog(parent,
            message,
            title,
            JOptionPane.INFORMATION_MESSAGE);
}

    // general warning message
    public static void showWarningMessage(String message, String title, JFrame parent) {
        JOptionPane.showMessageDialog(parent,
                message,
                title,
                JOptionPane.WARNING_MESSAGE);
    }
    // error message
    public static void showErrorMessage(String message, String title, JFrame parent) {
        JOptionPane.showMessageDialog(parent,
                message,
                title,
                JOptionPane.ERROR_MESSAGE);
    }
    public static boolean areYouSure(JFrame frame, String question, String title){
        boolean isThisOk = false;
        Object[] options = {"YES", "CANCEL"};
        // With a custom options array, showOptionDialog returns the index of the clicked button.
        // "YES" at index 0 equals YES_OPTION, "CANCEL" gives 1, and closing the dialog gives
        // CLOSED_OPTION (-1).
        int n = JOptionPane.showOptionDialog(frame,question ,title,
                JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if(n!=JOptionPane.YES_OPTION) { //any answer but YES, including closing the dialog
            isThisOk = false;
        } else { //when you click the YES button, and not if you click anything else
            isThisOk = true;
        }
        return isThisOk;
    }
    public static boolean areYouSure(JFrame frame, String question){
        boolean isThisOk = false;
        // Same as the three-argument areYouSure, with a fixed title.
        String title = "Confirmation Required";
        Object[] options = {"YES", "CANCEL"};
        int n = JOptionPane.showOptionDialog(frame,question ,title,
                JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if(n!=JOptionPane.YES_OPTION) { //any answer but YES, including closing the dialog
            isThisOk = false;
        } else { //when you click the YES button, and not if you click anything else

            isThisOk = true;
        }
        return isThisOk;
    }

    public static boolean areYouSureYN(JFrame frame, String question){
        boolean isThisOk = false;
        String title = "Confirmation Required";
        // Uses the same index mapping as areYouSure, but the second button reads "No".
        // areYouSureYesNo behaves identically.
        Object[] options = {"YES", "No"};
        int n = JOptionPane.showOptionDialog(frame,question ,title,
                JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if(n!=JOptionPane.YES_OPTION) { //any answer but YES, including closing the dialog
            isThisOk = false;
        } else { //when you click the YES button, and not if you click anything else
            isThisOk = true;
        }
        return isThisOk;
    }

    public static boolean areYouSureYesNo(JFrame frame, String question){
        boolean isThisOk = false;
        String title = "Confirmation Required";
        Object[] options = {"YES", "No"};
        int n = JOptionPane.showOptionDialog(frame,question ,title,
                JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if(n!=JOptionPane.YES_OPTION) { //any answer but YES, including closing the dialog
            isThisOk = false;
        } else { //when you click the YES button, and not if you click anything else

            isThisOk = true;
        }
        return isThisOk;
    }

}
