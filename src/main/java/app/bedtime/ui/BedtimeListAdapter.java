/*
 * Feeds a RecyclerView with one home-screen group, listItem. getItemCount takes the size of that
 * group's categories or sounds list, and getItemViewType picks each row's type. onCreateViewHolder
 * inflates a matching holder, and onBindViewHolder fills it with an image, a title and a click
 * listener that reports a ClickEvent through the shared callback. For users without the premium
 * flag, every third row becomes an ad row. An ad row is bound from the shared nativeAd, or a new
 * ad load is started when that field is null.
 */
package app.bedtime.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.BedtimeItemBinding;
import app.ui.binding.NativeAdBinding;

import com.bumptech.glide.Glide;
import com.valrorix.clock.timer.theme.model.Category;
import com.valrorix.clock.timer.theme.model.Sound;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps one group for its whole life, so every row that is not an ad row gets the same view type
 * and holder class.
 */
public final class BedtimeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are used two ways. getItemCount matches them against type.ordinal() and
     * onCreateViewHolder matches them against type.code. Reordering the enum or changing a
     * code must keep both in step with these numbers.
     */
    private static final int CATEGORY = 0;
    private static final int FIRST_SOUND = 1;
    private static final int SECOND_SOUND = 2;
    private static final int THIRD_CATEGORY = 3;
    private static final int FOURTH_SOUND = 4;
    private static final int FIFTH_SOUND = 5;
    /**
     * Only getItemViewType returns this value; onCreateViewHolder has no branch of its own for it
     * and reaches the ad holder through its final else.
     */
    private static final int AD_POSITION = 6;

    /**
     * Shared by every ad row. While it is null, each bind of an ad row starts a new load. Once it
     * is set, every ad row shows this same ad. The load listener is given this adapter as well as
     * the holder.
     */
    public NativeAd nativeAd;
    /**
     * Used for the premium lookup in shared preferences and for building the ad loader. Inflation
     * uses the parent's context instead.
     */
    public final Context context;
    /**
     * Handed to every item holder and invoked by the click listeners that onBindViewHolder
     * creates.
     */
    public final Function1<ClickEvent, Unit> clickEvent;
    /**
     * The single group this adapter shows. Its concrete subclass must match its type, because the
     * count and bind code cast it according to that type.
     */
    public final HomeViewModel.HomeItem listItem;

    public BedtimeListAdapter(
            HomeViewModel.HomeItem bedtimeListItem,
            Context context,
            Function1<? super ClickEvent, Unit> clickEvent
    ) {
        // Each argument is checked before any field is assigned, so a null argument fails before
        // the adapter is half built.
        Intrinsics.checkNotNullParameter(bedtimeListItem, "bedtimeListItem");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(clickEvent, "clickEvent");
        listItem = bedtimeListItem;
        this.context = context;
        // Narrowing the wildcard lets the field be a plain Function1<ClickEvent, Unit>. A function
        // that accepts a supertype of ClickEvent also accepts a ClickEvent.
        this.clickEvent = (Function1<ClickEvent, Unit>) clickEvent;
    }

    @Override
    public int getItemCount() {
        // Each cast must match the group the type stands for, or it throws ClassCastException.
        // FIRST_SOUND reads SleepStoryItem and SECOND_SOUND reads RelaxItem, and
        // onBindViewHolder uses the same pairing.
        switch (listItem.type.ordinal()) {
            case CATEGORY:
                return ((HomeViewModel.HomeItem.MeditationItem) listItem).categories.size();
            case FIRST_SOUND:
                return ((HomeViewModel.HomeItem.SleepStoryItem) listItem).sounds.size();
            case SECOND_SOUND:
                return ((HomeViewModel.HomeItem.RelaxItem) listItem).sounds.size();
            case THIRD_CATEGORY:
                return ((HomeViewModel.HomeItem.SleepTherapyItem) listItem).categories.size();
            case FOURTH_SOUND:
                return ((HomeViewModel.HomeItem.SoundsInMeditationItem) listItem).sounds.size();
            case FIFTH_SOUND:
                return ((HomeViewModel.HomeItem.SoundsInSleepTherapyItem) listItem).sounds.size();
            // A type whose ordinal falls outside 0..5 gives a count of zero, so the list shows no
            // rows at all, ad rows included.
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 2, 5, 8 and so on make position + 1 divisible by 3. With a count of 7, rows 2
        // and 5 become ad rows. The data item at such an index is not shown while ads are on,
        // because that row is bound as an ad.
        if ((position + 1) % 3 == 0) {
            // The premium flag is read on every call, so a change applies the next time a row's
            // type is requested. A null preferences object or a missing key counts as not premium.
            SharedPreferences sharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
            boolean isPreminum = sharedPreferences != null && sharedPreferences.getBoolean("IS_PREMIUM_PLAN", false);
            if (!isPreminum) return AD_POSITION;
        }
        // Every non-ad row of one adapter gets this same value, so all item rows share one holder
        // class and can be recycled into each other.
        return listItem.type.code;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item branch inflates the same layout without attaching it, because RecyclerView
        // attaches the row itself. Only the holder class differs, and that class is what
        // onBindViewHolder uses to choose which list to read.
        if (viewType == CATEGORY) {
            BedtimeItemBinding binding = BedtimeItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new CategoryViewHolder(binding, clickEvent);
        } else if (viewType == FIRST_SOUND) {
            BedtimeItemBinding binding = BedtimeItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new FirstSoundViewHolder(binding, clickEvent);
        } else if (viewType == SECOND_SOUND) {
            BedtimeItemBinding binding = BedtimeItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new SecondSoundViewHolder(binding, clickEvent);
        } else if (viewType == THIRD_CATEGORY) {
            BedtimeItemBinding binding = BedtimeItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new ThirdCategoryViewHolder(binding, clickEvent);
        } else if (viewType == FOURTH_SOUND) {
            BedtimeItemBinding binding = BedtimeItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new FourthSoundViewHolder(binding, clickEvent);
        } else if (viewType == FIFTH_SOUND) {
            BedtimeItemBinding binding = BedtimeItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new FifthSoundViewHolder(binding, clickEvent);
        } else {
            NativeAdBinding binding = NativeAdBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new NativeAdViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder classes are distinct final types, so only one of the blocks below matches a
        // given holder. Each block casts listItem to the group that its holder stands for.
        Intrinsics.checkNotNullParameter(holder, "holder");
        {
            CategoryViewHolder vh = holder instanceof CategoryViewHolder  ? (CategoryViewHolder) holder : null;
            if (vh != null) {
                // Fails fast if the category at this position is null. The position stays below
                // the list size as long as getItemCount read this same list.
                Intrinsics.checkNotNullParameter(((HomeViewModel.HomeItem.MeditationItem) listItem).categories.get(position), "item");
                Category item = ((HomeViewModel.HomeItem.MeditationItem) listItem).categories.get(position);
                BedtimeItemBinding binding = vh.binding;
                // The listener captures this holder and the category bound now. Rebinding sets a
                // new listener, so a click reports the category currently shown.
                binding.getRoot().setOnClickListener(new CategoryClickListener(vh, item));
                // Glide loads the image asynchronously against the row view and crops it to fill
                // itemImage. The title goes into itemTime.
                Glide.with(binding.getRoot())
                        .load(item.getFilePath())
                        .centerCrop()
                        .into(binding.itemImage);
                binding.itemTime.setText(item.getTitle());
            }
        }
        {
            FirstSoundViewHolder vh = holder instanceof FirstSoundViewHolder  ? (FirstSoundViewHolder) holder : null;
            if (vh != null) {
                // Only the list itself is checked for null here, not the element at this position.
                Intrinsics.checkNotNullParameter(((HomeViewModel.HomeItem.SleepStoryItem) listItem).sounds, "sounds");
                List<Sound> sound = ((HomeViewModel.HomeItem.SleepStoryItem) listItem).sounds;
                BedtimeItemBinding binding = vh.binding;
                // The listener receives the whole list and the bind-time position rather than a
                // single Sound.
                binding.getRoot().setOnClickListener(new SleepStoryClickListener(vh, sound, position));
                Glide.with(binding.getRoot())
                        .load(sound.get(position).getImagePath())
                        .centerCrop()
                        .into(binding.itemImage);
                binding.itemTime.setText(sound.get(position).getTitle());
            }
        }
        {
            SecondSoundViewHolder vh = holder instanceof SecondSoundViewHolder  ? (SecondSoundViewHolder) holder : null;
            if (vh != null) {
                Intrinsics.checkNotNullParameter(((HomeViewModel.HomeItem.RelaxItem) listItem).sounds, "sounds");
                List<Sound> sound = ((HomeViewModel.HomeItem.RelaxItem) listItem).sounds;
                BedtimeItemBinding binding = vh.binding;
                // Same pattern as the sleep story block, using RelaxItem sounds and its own
                // listener class.
                binding.getRoot().setOnClickListener(new SoundsClickListener(vh, sound, position));
                Glide.with(binding.getRoot())
                        .load(sound.get(position).getImagePath())
                        .centerCrop()
                        .into(binding.itemImage);
                binding.itemTime.setText(sound.get(position).getTitle());
            }
        }
        {
            ThirdCategoryViewHolder vh = holder instanceof ThirdCategoryViewHolder  ? (ThirdCategoryViewHolder) holder : null;
            if (vh != null) {
                // Same steps as the first category block, but for SleepTherapyItem. Its listener
                // reports a SleepTherapyClickEvent carrying the category id.
                Intrinsics.checkNotNullParameter(((HomeViewModel.HomeItem.SleepTherapyItem) listItem).categories.get(position), "item");
                Category item = ((HomeViewModel.HomeItem.SleepTherapyItem) listItem).categories.get(position);
                BedtimeItemBinding binding = vh.binding;
                binding.getRoot().setOnClickListener(new CategoryClickListener2(vh, item));
                Glide.with(binding.getRoot())
                        .load(item.getFilePath())
                        .centerCrop()
                        .into(binding.itemImage);
                binding.itemTime.setText(item.getTitle());
            }
        }
        {
            FourthSoundViewHolder vh = holder instanceof FourthSoundViewHolder  ? (FourthSoundViewHolder) holder : null;
            if (vh != null) {
                Intrinsics.checkNotNullParameter(((HomeViewModel.HomeItem.SoundsInMeditationItem) listItem).sounds, "sounds");
                List<Sound> sound = ((HomeViewModel.HomeItem.SoundsInMeditationItem) listItem).sounds;
                BedtimeItemBinding binding = vh.binding;
                // Same pattern as the other sound blocks, reading SoundsInMeditationItem sounds.
                binding.getRoot().setOnClickListener(new SoundsClickListener2(vh, sound, position));
                Glide.with(binding.getRoot())
                        .load(sound.get(position).getImagePath())
                        .centerCrop()
                        .into(binding.itemImage);
                binding.itemTime.setText(sound.get(position).getTitle());
            }
        }
        {
            FifthSoundViewHolder vh = holder instanceof FifthSoundViewHolder  ? (FifthSoundViewHolder) holder : null;
            if (vh != null) {
                Intrinsics.checkNotNullParameter(((HomeViewModel.HomeItem.SoundsInSleepTherapyItem) listItem).sounds, "sounds");
                List<Sound> sound = ((HomeViewModel.HomeItem.SoundsInSleepTherapyItem) listItem).sounds;
                BedtimeItemBinding binding = vh.binding;
                // Same pattern again, reading SoundsInSleepTherapyItem sounds.
                binding.getRoot().setOnClickListener(new SoundPositionClickListener(vh, sound, position));
                Glide.with(binding.getRoot())
                        .load(sound.get(position).getImagePath())
                        .centerCrop()
                        .into(binding.itemImage);
                binding.itemTime.setText(sound.get(position).getTitle());
            }
        }
        {
            NativeAdViewHolder vh = holder instanceof NativeAdViewHolder  ? (NativeAdViewHolder) holder : null;
            if (vh != null) {
                // The field is read once, so the null check and the bind see the same ad.
                NativeAd ad = nativeAd;
                if (ad == null) {
                    // Until nativeAd becomes non-null, each bind of an ad row builds a new loader
                    // and sends a new request. The listener receives this adapter and the holder
                    // being bound.
                    AdLoader adLoader = new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                            .forNativeAd(new AdLoadedListener(this, vh)).build();
                    // Fails fast if build() returned null. The message text only serves
                    // diagnostics.
                    Intrinsics.checkNotNullExpressionValue(adLoader, "Builder(context, Adloade\u2026ds)\n            }.build()");
                    adLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    // A cached ad is bound immediately, without a network request.
                    vh.bindAd(ad);
                }
            }
        }
    }

    /**
     * Holds the native ad layout. The constructor registers the layout's child views with the
     * NativeAdView once, and bindAd reads them back through the NativeAdView getters.
     */
    public static final class NativeAdViewHolder extends RecyclerView.ViewHolder {

        public final NativeAdBinding binding;

        public NativeAdViewHolder(NativeAdBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            // Registering each asset view tells the NativeAdView which child shows which part of
            // the ad. bindAd depends on these getters returning these same views.
            NativeAdView nativeAdView = binding.nativeAdView;
            nativeAdView.setMediaView(binding.mediaView);
            nativeAdView.setHeadlineView(binding.headlineText);
            nativeAdView.setCallToActionView(binding.callToActionButton);
            nativeAdView.setStarRatingView(binding.starsRating);
            nativeAdView.setIconView(binding.adIcon);
            nativeAdView.setAdvertiserView(binding.advertiserText);
        }

        public final void bindAd(NativeAd nativeAd) {
            final NativeAdBinding binding = this.binding;
            final NativeAdView nativeAdView = binding.nativeAdView;
            View root = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "root");
            // Accepts null. In that case the whole row is hidden, the texts are cleared, the
            // optional assets are hidden and setNativeAd is skipped.
            root.setVisibility(nativeAd != null ? View.VISIBLE : View.GONE);
            MediaView mediaView = nativeAdView.getMediaView();
            if (mediaView != null) {
                // CENTER_CROP makes the media fill its view and crops whatever overflows.
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            View headlineView = nativeAdView.getHeadlineView();
            {
                // Each asset view is written only if it has the expected widget type. A view of
                // any other type is left as it is.
                TextView textView = headlineView instanceof TextView ? (TextView) headlineView : null;
                if (textView != null) {
                    textView.setText(nativeAd == null ? null : nativeAd.getHeadline());
                }
            }
            View callToActionView = nativeAdView.getCallToActionView();
            {
                Button button = callToActionView instanceof Button ? (Button) callToActionView : null;
                if (button != null) {
                    button.setText(nativeAd == null ? null : nativeAd.getCallToAction());
                }
            }
            // Icon, star rating and advertiser are optional. Each is shown and filled when the ad
            // has it and hidden otherwise, so a recycled row does not keep the previous ad's value
            // visible.
            if ((nativeAd == null ? null : nativeAd.getIcon()) != null) {
                View iconView = nativeAdView.getIconView();
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE);
                }
                NativeAd.Image icon = nativeAd.getIcon();
                if (icon != null) {
                    View adIconView = nativeAdView.getIconView();
                    {
                        ImageView imageView =  adIconView instanceof ImageView
                                ? (ImageView) adIconView
                                : null;
                        if (imageView != null) {
                            imageView.setImageDrawable(icon.getDrawable());
                        }
                    }
                }
            } else {
                View iconView = nativeAdView.getIconView();
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            }
            if ((nativeAd == null ? null : nativeAd.getStarRating()) != null) {
                View starRatingView = nativeAdView.getStarRatingView();
                if (starRatingView != null) {
                    starRatingView.setVisibility(View.VISIBLE);
                }
                Number starRating = nativeAd.getStarRating();
                if (starRating != null) {
                    // For example, a rating of 4.5 becomes 4.5f on the RatingBar, since setRating
                    // takes a float.
                    double v = starRating.doubleValue();
                    View starRatingRtView = nativeAdView.getStarRatingView();
                    {
                        RatingBar ratingBar = starRatingRtView instanceof RatingBar
                                ? (RatingBar) starRatingRtView
                                : null;
                        if (ratingBar != null) {
                            ratingBar.setRating((float) v);
                        }
                    }
                }
            } else {
                View starRatingView = nativeAdView.getStarRatingView();
                if (starRatingView != null) {
                    starRatingView.setVisibility(View.GONE);
                }
            }
            if ((nativeAd == null ? null : nativeAd.getAdvertiser()) != null) {
                View advertiserView = nativeAdView.getAdvertiserView();
                if (advertiserView != null) {
                    advertiserView.setVisibility(View.VISIBLE);
                }
                View advertiserRtView = nativeAdView.getAdvertiserView();
                {
                    TextView textView = advertiserRtView instanceof TextView
                            ? (TextView) advertiserRtView
                            : null;
                    if (textView != null) {
                        textView.setText(nativeAd.getAdvertiser());
                    }
                }
            } else {
                View advertiserView = nativeAdView.getAdvertiserView();
                if (advertiserView != null) {
                    advertiserView.setVisibility(View.GONE);
                }
            }
            // Attached last, after every asset view is filled. It is skipped for null, so no ad is
            // attached to a hidden row.
            if (nativeAd != null) {
                nativeAdView.setNativeAd(nativeAd);
            }
        }

    }


    /**
     * Carries only the binding and the click callback. Its class alone marks the row as a
     * SoundsInMeditationItem row for onBindViewHolder.
     */
    public static final class FourthSoundViewHolder extends RecyclerView.ViewHolder {
        public final Function1<ClickEvent, Unit> clickEvent;
        public final BedtimeItemBinding binding;

        public FourthSoundViewHolder(
                BedtimeItemBinding binding,
                Function1<? super ClickEvent, Unit> clickEvent
        ) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(clickEvent, "clickEvent");
            this.binding = binding;
            this.clickEvent = (Function1<ClickEvent, Unit>) clickEvent;
        }
    }

    /**
     * Same shape as the other item holders. Its class marks a SoundsInSleepTherapyItem row.
     */
    public static final class FifthSoundViewHolder extends RecyclerView.ViewHolder {
        public final Function1<ClickEvent, Unit> clickEvent;
        public final BedtimeItemBinding binding;

        public FifthSoundViewHolder(
                BedtimeItemBinding binding,
                Function1<? super ClickEvent, Unit> clickEvent
        ) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(clickEvent, "clickEvent");
            this.binding = binding;
            this.clickEvent = (Function1<ClickEvent, Unit>) clickEvent;
        }
    }

    /**
     * Same shape as the other item holders. Its class marks a RelaxItem row.
     */
    public static final class SecondSoundViewHolder extends RecyclerView.ViewHolder {
        public final Function1<ClickEvent, Unit> clickEvent;
        public final BedtimeItemBinding binding;

        public SecondSoundViewHolder(
                BedtimeItemBinding binding,
                Function1<? super ClickEvent, Unit> clickEvent
        ) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(clickEvent, "clickEvent");
            this.binding = binding;
            this.clickEvent = (Function1<ClickEvent, Unit>) clickEvent;
        }
    }

    /**
     * Same shape as the other item holders. Its class marks a SleepStoryItem row.
     */
    public static final class FirstSoundViewHolder extends RecyclerView.ViewHolder {
        public final Function1<ClickEvent, Unit> clickEvent;
        public final BedtimeItemBinding binding;

        public FirstSoundViewHolder(
                BedtimeItemBinding binding,
                Function1<? super ClickEvent, Unit> clickEvent
        ) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(clickEvent, "clickEvent");
            this.binding = binding;
            this.clickEvent = (Function1<ClickEvent, Unit>) clickEvent;
        }
    }

    /**
     * Same shape as the other item holders. Its class marks a MeditationItem row.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final Function1<ClickEvent, Unit> clickEvent;
        public final BedtimeItemBinding binding;

        public CategoryViewHolder(
                BedtimeItemBinding binding,
                Function1<? super ClickEvent, Unit> clickEvent
        ) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(clickEvent, "clickEvent");
            this.binding = binding;
            this.clickEvent = (Function1<ClickEvent, Unit>) clickEvent;
        }

    }

    /**
     * Same shape as the other item holders. Its class marks a SleepTherapyItem row, whose
     * categories are read by the second category block.
     */
    public static final class ThirdCategoryViewHolder extends RecyclerView.ViewHolder {
        public final Function1<ClickEvent, Unit> clickEvent;
        public final BedtimeItemBinding binding;

        public ThirdCategoryViewHolder(
                BedtimeItemBinding binding,
                Function1<? super ClickEvent, Unit> clickEvent
        ) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(clickEvent, "clickEvent");
            this.binding = binding;
            this.clickEvent = (Function1<ClickEvent, Unit>) clickEvent;
        }

    }
}
