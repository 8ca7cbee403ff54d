/*
 * Stand-in for the rendering engine's legend project model (the engine library is not served):
 * the legend's text, its picture if any, its colour's name and its effect's index.
 */
package com.stupeflix.androidbridge.models;

/**
 * Keeps legend text, an image path that setupLegendForText clears to null, and a colour name meant
 * to match an entry of COLORS, which pairs background and text colours.
 */
public class SXLegendProject {

    public static class LegendColor {
        public final String name;
        public final int backgroundColor;
        public final int textColor;

        public LegendColor(String name, int backgroundColor, int textColor) {
            this.name = name;
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }
    }

    public static final LegendColor[] COLORS = {
            new LegendColor("red", 0xFFE53935, 0xFFFFFFFF),
            new LegendColor("orange", 0xFFFB8C00, 0xFF212121),
            new LegendColor("yellow", 0xFFFDD835, 0xFF212121),
            new LegendColor("green", 0xFF43A047, 0xFFFFFFFF),
            new LegendColor("blue", 0xFF1E88E5, 0xFFFFFFFF),
            new LegendColor("purple", 0xFF8E24AA, 0xFFFFFFFF),
            new LegendColor("black", 0xFF212121, 0xFFFFFFFF),
            new LegendColor("white", 0xFFFAFAFA, 0xFF212121),
    };

    public String color;
    public int effect;
    private String legendText;
    private String mediaFilePath;

    public String getLegendText() {
        return legendText;
    }

    public void setLegendText(String legendText) {
        this.legendText = legendText;
    }

    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public void setupLegendForText() {
        mediaFilePath = null;
    }

    public void setupLegendForImage(String path) {
        mediaFilePath = path;
    }
}
