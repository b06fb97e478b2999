/*
 * One dua held as nine strings: its id, cat_id, title, the dua text, its transliteration, meaning,
 * source, benefit and audio. Each field is read and written only through its own getter and
 * setter, which store and return the reference as given with no check, so any field never set
 * stays null.
 */
package com.items;

public class DuaItem {
    private String id;
    private String cat_id;
    private String title;
    private String dua;
    private String transliteration;
    private String meaning;
    private String source;
    private String benefit;
    private String audio;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accessor names keep the field's underscore, unlike the camel-case names of the other
     * accessors.
     */
    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDua() {
        return dua;
    }

    public void setDua(String dua) {
        this.dua = dua;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBenefit() {
        return benefit;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
