/*
 * Runs as a desktop program that copies chosen translated lines into the app's Android strings.xml
 * files. For each file in the translations folder, main first reads the text and keeps matching
 * lines in the shared stringsToCopy buffer, then writes that buffer into the strings file for the
 * locale taken from the file name. That order matters, because the write step reads whatever the
 * buffer last held. A locale is matched to a values-<locale> folder first, and a fixed table
 * covers the region-coded folders.
 */
package com.branerix.ln.hoursregistration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class CopyTranslationsStrings {
    /**
     * A line is appended once for each key it contains, so a line holding two keys is copied
     * twice.
     */
    static List<String> stringsToTranslate = Arrays.asList("confirmSubmitRequest");
    /**
     * Reset for each input file before matching starts, and read in full by
     * appendTranslationsToFile.
     */
    static StringBuilder stringsToCopy = new StringBuilder();
    static String pathName = "C:\\Users\\developer\\Documents\\HoursRegistration\\app\\src\\main\\res";

    public static void main(String[] args) {
        for (File file : new File(pathName+"\\AppsTranslations_Android").listFiles()){
            readStringLineByLineAndCopyStringsToTranslate(readFile(file));
            sendTranslationsToFile(file);
        }
    }

    private static void sendTranslationsToFile(File file) {

        // Takes the text after the first underscore and drops ".txt", so "x_pt-BR.txt" gives
        // "pt-BR"; a name without an underscore throws ArrayIndexOutOfBoundsException.
        String localName = file.getName().split("_")[1].replace(".txt","");
        if(!checkForProperValues(localName))
            provideFilesToCopy(localName);


    }

    private static boolean checkForProperValues(String localName) {
        for (File testFolder : new File(pathName).listFiles()){
            String name = testFolder.getName();
            // Compares everything after the first dash: "values-de" gives "de", while
            // "values-pt-rBR" gives "pt-rBR" and so never equals "pt-BR", which is why
            // provideFilesToCopy exists.
            if(name.contains("values") && testFolder.isDirectory() && name.substring(name.indexOf("-")+1).equalsIgnoreCase(localName)){
                // Writes to whichever file the folder listing returns first.
                appendTranslationsToFile(testFolder.listFiles()[0]);
                return true;
            }
        }
        return false;
    }

    private static void provideFilesToCopy(String localName) {
        File strings;
        // Only these four locales have a target; any other unmatched locale is skipped without
        // output.
        switch (localName) {
            case "pt-BR":
                strings = new File(pathName + "\\values-pt-rBR\\strings.xml");
                break;
            case "pt-PT":
                strings = new File(pathName + "\\values-pt-rPT\\strings.xml");
                break;
            case "zh-CN":
                strings = new File(pathName + "\\values-zh\\strings.xml");
                break;
            case "zh-TW":
                strings = new File(pathName + "\\values-zh-rTW\\strings.xml");
                break;
            default:
                return;
        }
        appendTranslationsToFile(strings);
    }

    private static void appendTranslationsToFile(File strings){
        try {
            Path path = Paths.get(strings.getAbsolutePath());
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
            // Inserts the whole buffer as one list element just above the line that equals
            // "</resources>" exactly. If no line matches, indexOf gives -1 and add throws
            // IndexOutOfBoundsException, which this catch does not handle.
            lines.add(lines.indexOf("</resources>"),stringsToCopy.toString());
            Files.write(path,lines, StandardCharsets.UTF_8);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file as UTF-8 one character at a time; on an IOException it returns whatever was
     * read before the failure, possibly an empty string.
     */
    private static String readFile(File file) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStreamReader fileReader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            int character;
            while ((character = fileReader.read()) != -1) {
                stringBuilder.append((char) character);
            }
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private static void readStringLineByLineAndCopyStringsToTranslate (String translations){
        Scanner scanner = new Scanner(translations);
         stringsToCopy = new StringBuilder();
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            for(String stringToTranslate : stringsToTranslate) {
                if (line.contains(stringToTranslate)) {
                    stringsToCopy.append("\t").append(line).append("\n");
                }
            }
        }
        scanner.close();
    }

    /**
     * Prints each entry's absolute path and whether it is a directory or a file.
     */
    private static void printDirOrFile(File[] filesAndFolders) {
        for (File strings : filesAndFolders){
            if(strings.isDirectory()) System.out.println(strings.getAbsolutePath() + " is directory");
            else System.out.println(strings.getAbsolutePath() +" is file");
        }
    }
}
