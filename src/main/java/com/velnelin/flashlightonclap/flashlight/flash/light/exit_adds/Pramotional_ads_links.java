/*
 * Holds three groups of parallel arrays, main_, share_ and exit_, each with six entries. Within a
 * group, the name, link and icon at the same index describe one app. ExitAddsActivity uses the
 * exit_ group for its built-in grid when no ads file is read.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.exit_adds;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;

public class Pramotional_ads_links {

    /**
     * Index i here pairs with main_adds_links[i] and main_adds_icons[i], so reordering one array
     * means reordering all three in the same way.
     */
    public static String[] main_adds_names = {
            "Photo Frames",
            "Photo Video Maker Pro 2020",
            "3D Name Art Photo Editor",
            "Photo Lab 2020",
            "Photo Collage Maker",
            "Mobile Location Tracker"
    };
    /**
     * Each link is a market: URI whose id= parameter names the package whose store details page
     * opens.
     */
    public static String[] main_adds_links = {
            "market://details?id=com.examplestudio.allphotoframes.photoframe.all.photo.frames.unlimited",
            "market://details?id=com.sampleworks.photovideoeditorwithmusic.photo.video.editor.music.songs.slideshow.maker",
            "market://details?id=com.sampleworks.nameart3dmaker.focusnfilter.name.art.focus.n.filter",
            "market://details?id=com.sampleworks.face.art.photo.lab.photo.editor.picture.focus.n.filter.effects",
            "market://details?id=com.examplestudio.photocollagemaker.photo.collage.maker.crosscollage.shapecollage.photo.editor",
            "market://details?id=com.examplestudio.gpsroutefinder.gps.route.finder.mobile.location.tracker"

    };
    /**
     * Icons are drawable resource ids from R, bundled with the app; the same drawable can sit at
     * different positions in different groups.
     */
    public static int[] main_adds_icons = {
            R.drawable.add11,
            R.drawable.add2,
            R.drawable.add1,
            R.drawable.add6,
            R.drawable.add7,
            R.drawable.add8

    };
    /**
     * The share_ group lists the same six apps as main_ in another order; index 1 here, for
     * example, matches main_ index 3, and share_adds_icons[1] is the same drawable as
     * main_adds_icons[3].
     */
    public static String[] share_adds_names = {
            "Photo Frames",
            "Photo Lab 2020",
            "Photo Video Maker Pro 2020",
            "3D Name Art Photo Editor",
            "Photo Collage Maker",
            "Mobile Location Tracker"

    };
    public static String[] share_adds_links = {
            "market://details?id=com.examplestudio.allphotoframes.photoframe.all.photo.frames.unlimited",
            "market://details?id=com.sampleworks.face.art.photo.lab.photo.editor.picture.focus.n.filter.effects",
            "market://details?id=com.sampleworks.photovideoeditorwithmusic.photo.video.editor.music.songs.slideshow.maker",
            "market://details?id=com.sampleworks.nameart3dmaker.focusnfilter.name.art.focus.n.filter",
            "market://details?id=com.examplestudio.photocollagemaker.photo.collage.maker.crosscollage.shapecollage.photo.editor",
            "market://details?id=com.examplestudio.gpsroutefinder.gps.route.finder.mobile.location.tracker"

    };
    public static int[] share_adds_icons = {
            R.drawable.add11,
            R.drawable.add6,
            R.drawable.add2,
            R.drawable.add1,
            R.drawable.add7,
            R.drawable.add8

    };

    /**
     * ExitAddsActivity's built-in adapter takes its item count from this array and reads
     * exit_adds_icons and exit_adds_links at the same position, so all three must keep six entries
     * in matching order.
     */
    public static String[] exit_adds_names = {
            "Photo Lab 2020",
            "Photo Frames",
            "3D Name Art Photo Editor",
            "Photo Video Maker Pro 2020",
            "All LIve Wallpapers",
            "Birthday Photo Frames"
    };

    /**
     * Opened with a plain ACTION_VIEW intent when an item's icon is tapped; if nothing handles the
     * market: scheme, the tap only logs the exception.
     */
    public static String[] exit_adds_links = {
            "market://details?id=com.sampleworks.face.art.photo.lab.photo.editor.picture.focus.n.filter.effects",
            "market://details?id=com.examplestudio.allphotoframes.photoframe.all.photo.frames.unlimited",
            "market://details?id=com.sampleworks.nameart3dmaker.focusnfilter.name.art.focus.n.filter",
            "market://details?id=com.sampleworks.photovideoeditorwithmusic.photo.video.editor.music.songs.slideshow.maker",
            "market://details?id=com.examplestudio.alllivewallpapershd.all.live.wallpapers.hd.live3d.animated",
            "market://details?id=com.examplestudio.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper"
    };
    /**
     * Glide loads these resource ids directly; index 1, add11, is the icon shown above
     * exit_adds_names[1].
     */
    public static int[] exit_adds_icons = {
            R.drawable.add6,
            R.drawable.add11,
            R.drawable.add1,
            R.drawable.add2,
            R.drawable.add14,
            R.drawable.add9
    };

}
