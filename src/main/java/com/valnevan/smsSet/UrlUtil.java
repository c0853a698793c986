/*
 * Static helpers that read a raw resource's lines and pair them into titles and texts; the private
 * constructor prevents instances.
 */
package com.valnevan.smsSet;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

final class UrlUtil {
    private UrlUtil() {
    }

    // the lines of a UTF-8 raw resource; a read error keeps the lines read before it
    static ArrayList<String> getResData(Resources resources, int id) {
        ArrayList<String> lines = new ArrayList<String>();
        // try-with-resources closes the reader even when reading fails.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(resources.openRawResource(id), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null;) {
                lines.add(line);
            }
        } catch (IOException e) {
            // The error is only printed, and the lines read so far are returned.
            e.printStackTrace();
        }
        return lines;
    }

    // chapter data is a title line followed by its text line; slot 0 gets the titles, slot 1 the texts
    static List<List<String>> splitItems(List<String> lines) {
        List<String> titles = new ArrayList<String>();
        List<String> texts = new ArrayList<String>();
        // i + 1 < size drops an unpaired last line: five lines make two pairs, and an empty list
        // gives two empty lists.
        for (int i = 0; i + 1 < lines.size(); i += 2) {
            titles.add(lines.get(i));
            texts.add(lines.get(i + 1));
        }
        List<List<String>> items = new ArrayList<List<String>>();
        items.add(titles);
        items.add(texts);
        return items;
    }
}
