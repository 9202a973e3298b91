// Stand-in for AppIntro 4.x's SliderPage (the served AppIntro 4.1.0 is an android.support build
// that this androidx app can't load): the content of one slide.
package com.github.paolorotolo.appintro.model;

public class SliderPage {
    private CharSequence title;
    private CharSequence description;
    private int imageDrawable;
    private int bgColor;
    private String titleTypeface;
    private String descTypeface;

    public SliderPage() {
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getTitleTypeface() {
        return titleTypeface;
    }

    public void setTitleTypeface(String titleTypeface) {
        this.titleTypeface = titleTypeface;
    }

    public String getDescTypeface() {
        return descTypeface;
    }

    public void setDescTypeface(String descTypeface) {
        this.descTypeface = descTypeface;
    }
}
