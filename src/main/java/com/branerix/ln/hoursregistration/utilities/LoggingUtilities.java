/*
 * Dumps the current logcat buffer to logcat.txt in a "Log File" folder at the root of external
 * storage, and removes that folder again. createLogFile overwrites the file on each call.
 * deleteLogFile empties the folder, then removes it. Both methods build the same folder path
 * independently.
 */
package com.branerix.ln.hoursregistration.utilities;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class LoggingUtilities {


    public static void createLogFile() {
        try {
            // The -d flag makes logcat print the existing buffer and exit, so the read loop below
            // ends when readLine returns null.
            String[] arrayCommand = {"logcat", "-d"};
            Process process = Runtime.getRuntime().exec(arrayCommand);

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();
            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    log.append(line).append("\n");
                }
            } finally {
                bufferedReader.close();
                process.destroy();
            }
            String data = log.toString();
            File root = Environment.getExternalStorageDirectory();


            File logDirectory = new File(root.getAbsolutePath() + File.separator + "Log File");
            if (!logDirectory.exists()) {
                // The mkdirs result is not checked; if the folder is still missing, the FileWriter
                // below throws an IOException, which the catch prints.
                logDirectory.mkdirs();
            }

            File gpxfile = new File(logDirectory + File.separator + "logcat.txt");
            // false means the file is truncated, so each dump replaces the previous one.
            FileWriter fileWriter = new FileWriter(gpxfile.getAbsoluteFile(), false);

            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(data);
            // Closing the BufferedWriter flushes the buffered text and closes the wrapped
            // FileWriter too.
            bufferedWriter.close();

            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteLogFile() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Log File");

        if (folder.exists()) {
            // A directory can only be deleted once it is empty
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only direct children are deleted, and each delete result is ignored.
                    file.delete();
                }
            }
            folder.delete();
        }
    }
}
