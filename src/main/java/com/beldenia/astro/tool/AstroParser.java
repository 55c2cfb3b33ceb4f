package com.beldenia.astro.tool;

import android.text.Html;

import com.beldenia.astro.model.AstroCoupleModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the chart server's result page: the chart picture is the img of class "chart", and each
 * div of class "des" is one description.
 */
public class AstroParser {
    private static final Pattern CHART = Pattern.compile("<img[^>]*class=\"chart\"[^>]*src=\"([^\"]+)\"");
    private static final Pattern DES = Pattern.compile("<div class=\"des\">(.*?)</div>", Pattern.DOTALL);

    /** The chart of the page; null when the page has no chart picture. */
    public static AstroCoupleModel parseHtml(String html) {
        Matcher chart = CHART.matcher(html);
        if (!chart.find()) return null;
        AstroCoupleModel model = new AstroCoupleModel();
        model.imgUrl = chart.group(1);
        Matcher des = DES.matcher(html);
        while (des.find()) {
            String text = Html.fromHtml(des.group(1)).toString().trim();
            if (!text.isEmpty()) model.desList.add(text);
        }
        return model;
    }
}
