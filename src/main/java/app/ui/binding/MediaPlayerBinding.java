/*
 * Holds the views of a media player screen: an ad banner, progress bar, controls container,
 * background image, play, next and repeat buttons, seek bar, toolbar, and the elapsed and duration
 * texts. getRoot returns the root ConstraintLayout.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

public final class MediaPlayerBinding {
    public final AdView adView;
    public final ProgressBar progressBar;
    public final ConstraintLayout controlsContainer;
    public final ImageView backgroundImage;
    public final ImageView playButton;
    public final ImageView nextButton;
    public final ImageView repeatButton;
    public final SeekBar seekBar;
    public final Toolbar toolbar;
    public final TextView elapsedText;
    public final TextView durationText;
    public final ConstraintLayout rootView;

    /**
     * The ImageViews bind by position as background, play, next and repeat, and textView and
     * textView2 become elapsedText and durationText. appBarLayout, constraintLayout3, textView3
     * and textView4 are accepted but stored in no field. Reordering the arguments silently swaps
     * which view each field holds.
     */
    public MediaPlayerBinding(ConstraintLayout constraintLayout, AdView adView2, AppBarLayout appBarLayout, ProgressBar progressBar2, ConstraintLayout constraintLayout2, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ConstraintLayout constraintLayout3, SeekBar seekBar2, Toolbar toolbar2, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = constraintLayout;
        this.adView = adView2;
        this.progressBar = progressBar2;
        this.controlsContainer = constraintLayout2;
        this.backgroundImage = imageView;
        this.playButton = imageView2;
        this.nextButton = imageView3;
        this.repeatButton = imageView4;
        this.seekBar = seekBar2;
        this.toolbar = toolbar2;
        this.elapsedText = textView;
        this.durationText = textView2;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
