/*
 * The word list is loaded lazily on first use, under the class lock. Each listed word in a text is
 * then masked with as many asterisks as it has characters.
 */
package com.quavatra.base.util.sensitive;

import com.quavatra.base.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Masks the words of the app's list (assets/sensitive_words.txt, one a line) with "*".
 */
public class SensitiveHelper {
    private static List<String> words;

    private static synchronized List<String> words() {
        if (words == null) {
            words = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    BaseApplication.applicationContext.getAssets().open("sensitive_words.txt"), "UTF-8"))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) words.add(line.trim());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return words;
    }

    public static String scanSensitiveWord(String text) {
        for (String word : words()) {
            // Words are applied in list order, so an earlier word can hide a later one: with "ab"
            // before "abc", "abc" becomes "**c". The char array starts as all '\0', which is then
            // turned into word.length() stars.
            text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
        }
        return text;
    }
}
