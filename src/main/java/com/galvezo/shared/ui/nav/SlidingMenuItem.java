package com.galvezo.shared.ui.nav;

/**
 * One side menu entry: its icon, its title and the type of fragment it opens.
 */
public class SlidingMenuItem {
    public final int iconResId;
    public final int titleResId;
    public final FragmentFactory.FragmentType type;

    private SlidingMenuItem(int iconResId, int titleResId, FragmentFactory.FragmentType type) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.type = type;
    }

    public static SlidingMenuItem buildMenuItem(int iconResId, int titleResId, FragmentFactory.FragmentType type) {
        return new SlidingMenuItem(iconResId, titleResId, type);
    }
}
