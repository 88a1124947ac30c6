/*
 * Holds the display values for one home card: an icon resource or a name, three text fields, an
 * optional numeric id and a click listener. Each constructor fills a different subset of these and
 * leaves the rest null or zero. equals and hashCode compare the six data fields and ignore the
 * listener, so two cards with different handlers still count as equal.
 */
package com.tencent.solromex.social.module.home;

import android.view.View;

import androidx.annotation.DrawableRes;

import java.util.Objects;

public class HomeCard {
    public String name;
    public @DrawableRes int iconRes;
    public String title;
    public String subtitle;
    public String tag;
    public Long extraId;
    public View.OnClickListener clickListener;

    public HomeCard(@DrawableRes int iconRes, String title, String subtitle) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
    }

    public HomeCard(@DrawableRes int iconRes, String title, long i) {
        this.iconRes = iconRes;
        this.title = title;
        // The long is boxed into extraId. The other constructors leave extraId null, and
        // Objects.equals treats null as equal only to another null.
        this.extraId = i;
    }

    public HomeCard(String name, String title, String subtitle, String tag) {
        this.name = name;
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomeCard homeCard = (HomeCard) o;
        return iconRes == homeCard.iconRes &&
               Objects.equals(name, homeCard.name) &&
               Objects.equals(title, homeCard.title) &&
               Objects.equals(extraId, homeCard.extraId) &&
               Objects.equals(subtitle, homeCard.subtitle) &&
               Objects.equals(tag, homeCard.tag);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal cards always get equal hashes.
        return Objects.hash(iconRes, name, title, subtitle, tag, extraId);
    }
}
