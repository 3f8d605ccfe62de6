/*
 * Shows bedtime items in a RecyclerView as one of two row kinds: sound cards and native ad rows.
 * getItemViewType returns each item's type code. onCreateViewHolder turns code 0 into a
 * BedtimeViewHolder and any other code into an AdViewHolder. onBindViewHolder then hands each
 * holder, through ItemBinder, the item, its position and the whole current list. The onItemClick
 * callback given to the constructor goes into every sound holder, and ItemDiffCallback lets
 * ListAdapter work out changes when a new list is submitted.
 */
package app.bedtime.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.clock.ui.AppUtils;
import app.ui.binding.AdCardBinding;
import app.ui.binding.NativeAdBinding;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BedtimeListAdapter2 extends ListAdapter<BedtimeListTabViewModel.ListItem, RecyclerView.ViewHolder> {

    /**
     * Takes a position and the item list; each BedtimeViewHolder captures it when created, so
     * reassigning this field later does not reach holders that already exist.
     */
    public Function2<? super Integer, ? super List<? extends BedtimeListTabViewModel.ListItem>, Unit> onItemClick;

    public BedtimeListAdapter2(Function2<? super Integer, ? super List<? extends BedtimeListTabViewModel.ListItem>, Unit> onItemClick) {
        // The shared static diffCallback decides item identity and content equality for every
        // submitted list.
        super(diffCallback);
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type code doubles as the view type: 0 builds a sound card, and every other
        // value is treated as an ad row.
        return getCurrentList().get(position).type.code;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bedtime_v2, parent, false);
            // Tracks which view is being looked up so a missing one can be reported
            int missingId = R.id.frLayout;
            FrameLayout frLayout = (FrameLayout) view.findViewById(R.id.frLayout);
            if (frLayout != null) {
                missingId = R.id.imgItemBedtime;
                ImageView imgItemBedtime = (ImageView) view.findViewById(R.id.imgItemBedtime);
                if (imgItemBedtime != null) {
                    missingId = R.id.imgItemPremium;
                    ImageView imgItemPremium = (ImageView) view.findViewById(R.id.imgItemPremium);
                    if (imgItemPremium != null) {
                        missingId = R.id.tvDurationTime;
                        TextView tvDurationTime = (TextView) view.findViewById(R.id.tvDurationTime);
                        if (tvDurationTime != null) {
                            missingId = R.id.tvItemBedTime;
                            TextView tvItemBedTime = (TextView) view.findViewById(R.id.tvItemBedTime);
                            if (tvItemBedTime != null) {
                                // The root is cast to CardView, so the layout's root must be a
                                // CardView or this throws ClassCastException.
                                AdCardBinding inflate = new AdCardBinding((CardView) view, frLayout, imgItemBedtime, imgItemPremium, tvDurationTime, tvItemBedTime);
                                return new BedtimeViewHolder(inflate, this.onItemClick);
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; missingId then names the first absent
            // view, e.g. a layout lacking tvDurationTime reports that ID.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        // Any non-zero view type gets an ad row.
        NativeAdBinding inflate2 = NativeAdBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AdViewHolder(inflate2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holders built here implement ItemBinder; a holder of any other type is left
        // unbound.
        ItemBinder itemBinder = holder instanceof ItemBinder ? (ItemBinder) holder : null;
        if (itemBinder != null) {
            // The item and the list come from the same current list, so the position passed on
            // indexes into that list.
            BedtimeListTabViewModel.ListItem listItem = getCurrentList().get(position);
            List<BedtimeListTabViewModel.ListItem> currentList = getCurrentList();
            itemBinder.bind(listItem, position, currentList);
        }
    }

    /**
     * Lets onBindViewHolder bind a holder without knowing its concrete type; the holders here
     * implement it raw and cast the item themselves.
     */
    public interface ItemBinder<T extends BedtimeListTabViewModel.ListItem> {
        void bind(T item, int position, List<? extends BedtimeListTabViewModel.ListItem> items);
    }

    public static final class BedtimeViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
        public final AdCardBinding binding;
        public final Function2<Integer, List<? extends BedtimeListTabViewModel.ListItem>, Unit> onItemClick;

        @SuppressWarnings("unchecked")
        public BedtimeViewHolder(AdCardBinding binding, Function2<? super Integer, ? super List<? extends BedtimeListTabViewModel.ListItem>, Unit> onItemClick) {
            super(binding.getRoot());
            this.binding = binding;
            // The double cast through raw Function2 drops the wildcard bounds so the holder keeps
            // a directly invokable reference.
            this.onItemClick = (Function2<Integer, List<? extends BedtimeListTabViewModel.ListItem>, Unit>) (Function2) onItemClick;
        }

        @Override
        public void bind(BedtimeListTabViewModel.ListItem listItem, int position, List items) {
            String str;
            TextView textView;
            // Assumes a SoundItem; view type 0 must be given only to sound items or this cast
            // throws.
            BedtimeListTabViewModel.ListItem.SoundItem soundItem = (BedtimeListTabViewModel.ListItem.SoundItem) listItem;
            AdCardBinding binding = this.binding;
            ((RequestBuilder) Glide.with(binding.getRoot()).load(soundItem.sound.getImagePath()).centerCrop()).into(binding.firstImage);
            binding.secondText.setText(soundItem.sound.getTitle());
            // The duration must be non-null, because length() is called on it whenever it is not
            // the zero string.
            String audioDuration = soundItem.sound.getAudioDuration();
            // Turns "M min S sec" into "MM:SS"; a zero or empty duration shows nothing
            if (!"0 min 0 sec".equals(audioDuration) && audioDuration.length() != 0) {
                // Compiled on each bind; find() takes the first match anywhere in the text, e.g.
                // "12 min 5 sec" yields 12 and 5.
                Pattern pattern = Pattern.compile("(\\d+) min (\\d+) sec");
                Matcher matcher = pattern.matcher(audioDuration);
                int minutes;
                int seconds;
                if (matcher.find()) {
                    minutes = Integer.parseInt(matcher.group(1));
                    seconds = Integer.parseInt(matcher.group(2));
                } else {
                    // A duration in another format falls back to zero, so it shows as "00:00"
                    // rather than being hidden.
                    seconds = 0;
                    minutes = 0;
                }
                // Pads both parts to two digits: 12 and 5 become "12:05", and minutes above 99
                // keep every digit, e.g. "125:00".
                str = String.format("%02d:%02d", minutes, seconds);
            } else {
                str = "";
            }
            textView = binding.firstText;
            textView.setText(str);
            // The duration view collapses when the text is empty, so rows without a duration take
            // no space for it.
            textView.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
            View imageView = binding.secondImage;
            // The premium badge shows only on premium sounds for users without premium access
            imageView.setVisibility(soundItem.sound.getPremium() && AppUtils.isFreeUser() ? View.VISIBLE : View.GONE);
            // A new listener replaces the old one on every bind, carrying the item, this holder,
            // the bound position and the full list.
            binding.getRoot().setOnClickListener(new DeleteClickListener(soundItem, this, position, items));
        }
    }

    /**
     * Ad row holder; its child views are registered with the NativeAdView once, in the
     * constructor, before any bind.
     */
    public static final class AdViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
        public final NativeAdBinding binding;

        public AdViewHolder(NativeAdBinding nativeAdBinding) {
            super(nativeAdBinding.getRoot());
            this.binding = nativeAdBinding;
            // Registration tells the NativeAdView which children show the media, headline, button,
            // star rating, icon and advertiser.
            NativeAdView adView = nativeAdBinding.nativeAdView;
            adView.setMediaView(nativeAdBinding.mediaView);
            adView.setHeadlineView(nativeAdBinding.headlineText);
            adView.setCallToActionView(nativeAdBinding.callToActionButton);
            adView.setStarRatingView(nativeAdBinding.starsRating);
            adView.setIconView(nativeAdBinding.adIcon);
            adView.setAdvertiserView(nativeAdBinding.advertiserText);
        }

        @Override
        public void bind(BedtimeListTabViewModel.ListItem listItem, int position, List items) {
            // Each bind resets the registered views. It clears the headline and button text and
            // hides the icon, rating and advertiser views; no ad object is set here.
            NativeAdView adView = this.binding.nativeAdView;
            MediaView mediaView = adView.getMediaView();
            if (mediaView != null) {
                // The ad media is cropped to fill its view.
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            View headlineView = adView.getHeadlineView();
            // A registered view of an unexpected class is treated as absent, so it is skipped
            // rather than cast.
            boolean isTextView = headlineView instanceof TextView;
            if (!isTextView) {
                headlineView = null;
            }
            TextView textView = (TextView) headlineView;
            if (textView != null) {
                textView.setText((CharSequence) null);
            }
            View callToActionView = adView.getCallToActionView();
            if (!(callToActionView instanceof Button)) {
                callToActionView = null;
            }
            Button button = (Button) callToActionView;
            if (button != null) {
                button.setText((CharSequence) null);
            }
            View iconView = adView.getIconView();
            if (iconView != null) {
                // 8 is View.GONE, which hides the view and frees its space.
                iconView.setVisibility(8);
            }
            View starRatingView = adView.getStarRatingView();
            if (starRatingView != null) {
                starRatingView.setVisibility(8);
            }
            View advertiserView = adView.getAdvertiserView();
            if (advertiserView != null) {
                advertiserView.setVisibility(8);
            }
        }
    }

    /**
     * One stateless callback instance is shared by every adapter.
     */
    public static final ItemDiffCallback diffCallback = new ItemDiffCallback();


    /**
     * Two items are the same when both are sound items with equal sounds, or when both are ad
     * items. A sound item and an ad item never match.
     */
    public static final class ItemDiffCallback extends DiffUtil.ItemCallback<BedtimeListTabViewModel.ListItem> {

        ItemDiffCallback() {

        }

        @Override
        public boolean areContentsTheSame(BedtimeListTabViewModel.ListItem listItem, BedtimeListTabViewModel.ListItem listItem2) {
            BedtimeListTabViewModel.ListItem listItem3 = listItem;
            BedtimeListTabViewModel.ListItem listItem4 = listItem2;
            // Contents match when the two items are equal as objects.
            return Objects.equals(listItem3, listItem4);
        }

        @Override
        public boolean areItemsTheSame(BedtimeListTabViewModel.ListItem listItem, BedtimeListTabViewModel.ListItem listItem2) {
            BedtimeListTabViewModel.ListItem listItem3 = listItem;
            BedtimeListTabViewModel.ListItem listItem4 = listItem2;
            if ((listItem3 instanceof BedtimeListTabViewModel.ListItem.SoundItem) && (listItem4 instanceof BedtimeListTabViewModel.ListItem.SoundItem)) {
                // Identity is the sound itself, so an item with an equal sound keeps its row even
                // when its position changes.
                return Objects.equals(((BedtimeListTabViewModel.ListItem.SoundItem) listItem3).sound, ((BedtimeListTabViewModel.ListItem.SoundItem) listItem4).sound);
            } else if (!(listItem3 instanceof BedtimeListTabViewModel.ListItem.NativeAdsItem) || !(listItem4 instanceof BedtimeListTabViewModel.ListItem.NativeAdsItem)) {
            } else {
                // Native ad items carry no identity of their own, so any two match
                return true;
            }
            // Mixed kinds, and any kinds other than these two, end here as different.
            return false;
        }
    }
}
