/*
 * Reads and writes whole text files and clears folders, mostly under the preferences directory
 * named in PyxisPaths. Save methods first call createDirectory so the folder exists, then write
 * the full text at once. Read methods join every line into one string and return a marker string
 * when the file is missing. emptyFolder removes a whole tree through the recursive deleteDir;
 * emptyFolderOnly removes only the direct entries.
 */
package ie.rennotec.clockin.payroll.database;

import ie.rennotec.clockin.payroll.PyxisPaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JFrame;

public class FileSaveRestore implements PyxisPaths {
    public static void saveFile(String fileText , String fileNameToSave) throws IOException {
        // log has an empty body, so every log call in the class has no effect.
        log("Saving file to: "+ FULL_PATH_TO_PREFS_DIRECTORY);
        createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
        File fileName = new File(fileNameToSave);
        // The name is appended straight onto the preferences path with nothing between them, so
        // that path needs its own trailing separator for the file to land inside the directory.
        // The finally block closes the writer even when write throws.
        FileWriter writer = new FileWriter(FULL_PATH_TO_PREFS_DIRECTORY+fileName);
        try {
            writer.write(fileText);
        } finally {
            writer.close();
        }
    }
    static boolean showMessage = true;
    public static void saveData(String data, String pathAndName , JFrame frame){
        log("saving updated file "+pathAndName);
        createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
        //check path
        final Path path = Paths.get(FULL_PATH_TO_PREFS_DIRECTORY);
        // createDirectory returns the File whether or not mkdirs worked, so this check is what
        // stops the save when the directory is absent. The data itself goes to pathAndName, not
        // into that directory.
        if(Files.notExists(path)){
            return;
        }
        try {
            File fileName = new File(pathAndName);
            FileWriter writer = new FileWriter(fileName);
            writer.write(data);
            writer.close();

            showMessage = true;

        } catch (IOException e) {
            e.printStackTrace();
            GlobalWorker.showErrorMessage("The file could not be saved: " + e.getMessage(), "Not saved", frame);
        }
    }
    //this is a general save to a text file in the given folder
    public static void saveClassified(String data, String fileNameOnly, String destFolder) throws IOException {
        File fileName = new File(fileNameOnly);
        createDirectory(destFolder);
        // The separator goes before fileNameOnly and TXT_EXTENSION after it, so callers pass a
        // bare name. readClassified uses the name as given, so a reader must add the extension
        // itself.
        FileWriter writer = new FileWriter(destFolder+FILE_SEPARATOR+fileName+TXT_EXTENSION);
        writer.write(data);
        writer.close();
    }

    public static String readClassified(String fileNameOnly, String sourceFolder) throws IOException {
        File fileName = new File(sourceFolder+FILE_SEPARATOR+fileNameOnly);
        String textRead ="";
        StringBuilder sb = new StringBuilder();
        // Lines are joined with no line breaks, so a file holding "12" and "34" on two lines
        // returns "1234". A missing file gives "NOFILE" and an existing empty file gives "".
        sb.append("NOFILE");
        if (fileName.exists()){
            sb = new StringBuilder();
            InputStream in = new FileInputStream(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while ((textRead = reader.readLine()) != null) {
                log("Normal Data file "+textRead);
                sb.append(textRead);
            }
            reader.close();
        }
        return sb.toString();
    }

    public static String readFileFromPath(String fileToRead) throws IOException {
        File fileName = new File(fileToRead);
        String textRead ="";
        StringBuilder sb = new StringBuilder();
        // Joins lines the same way, but a missing file yields "NO TEXT FOUND".
        sb.append("NO TEXT FOUND");
        if (fileName.exists()){
            sb = new StringBuilder();
            InputStream in = new FileInputStream(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while ((textRead = reader.readLine()) != null) {
                log("Normal Data file "+textRead);
                sb.append(textRead);
            }
            reader.close();
        }
        return sb.toString();
    }

    public static String readFile(String fileToRead) throws IOException {
        // Creating the directory does not change the result: a missing file still yields "NOFILE".
        createDirectory(FULL_PATH_TO_PREFS_DIRECTORY);
        log("Reading file "+ FULL_PATH_TO_PREFS_DIRECTORY + fileToRead);
        File fileName = new File(FULL_PATH_TO_PREFS_DIRECTORY + fileToRead);
        String textRead ="";
        StringBuilder sb = new StringBuilder();
        sb.append("NOFILE");
        if (fileName.exists()){
            sb = new StringBuilder();
            InputStream in = new FileInputStream(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while ((textRead = reader.readLine()) != null) {
                log("Normal Data file "+textRead);
                sb.append(textRead);
            }
            reader.close();
        }
        return sb.toString();
    }

    public static void emptyFolder(String folderPath){
        File folder = new File(folderPath);
        if(folder.exists()){
            deleteDir(folder);
        }
    }
    /**
     * deletes the entries directly inside the folder; sub folders that are
     * not empty are not deleted
     * @param folderPath
     */
    public static void emptyFolderOnly(String folderPath){
        // Get a List of all files in the directory
        File folder = new File(folderPath);
        File[] listOfFiles = folder.listFiles();
        // listFiles returns null when the path is missing or is not a directory, so nothing is
        // deleted then.
        if(listOfFiles==null) return;
        // Delete each file in the list
        if (listOfFiles.length>0) {
            for (File f : listOfFiles) {
                // File.delete refuses a directory that still has entries, so such sub folders stay
                // and the failure is ignored.
                f.delete();
            }
        }
    }

    private static void deleteDir(File file) {
        // Children are deleted before their parent because a directory can only be removed once
        // empty. For a plain file listFiles returns null and the loop is skipped.
        File[] contents = file.listFiles();
        if (contents != null) {
            for (File f : contents) {
                deleteDir(f);
            }
        }
        file.delete();
    }

    public static File createDirectory(String path){
        File dir = new File(path);
        // Every branch returns the same File, so the result does not tell the caller whether the
        // directory exists.
        if(dir.exists()) return dir;
        if(dir.mkdirs()){
            return dir;
        }
        return dir;
    }

    private static void log(String s) {
    }

}
