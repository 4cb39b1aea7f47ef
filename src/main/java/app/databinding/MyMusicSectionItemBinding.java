/*
 * Binds one item row of the music list: a LinearLayout root containing an image card, an item
 * container, a FavouriteView, several images, an options icon and three text fields. inflate
 * creates the row unattached, then checks eleven children in a fixed chain. It records each ID
 * before looking it up, so one throw at the end can name the first child that is missing. When all
 * are found, every one of them is kept, and the constructor maps them to fields whose declared
 * order differs from the parameter order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.nordetor.radio.presentation.views.favourite.FavouriteView;
import com.prisaradio.replicapp.m80.R;

import c2.ViewLookup;

public final class MyMusicSectionItemBinding implements w2.RootViewProvider {
    /**
     * ivBackground is stored here.
     */
    public final ImageView background;
    public final MaterialCardView cardImage;
    /**
     * ivClock is stored here.
     */
    public final ImageView clock;
    /**
     * clItem is stored here.
     */
    public final ConstraintLayout itemLayout;
    public final LinearLayout rootView;
    public final ImageView songImage;
    public final ImageView videoImage;
    /**
     * This is the custom FavouriteView found under R.id.favouriteView; the cast requires the
     * layout to declare that exact view class.
     */
    public final FavouriteView favouriteView;
    /**
     * ivImagePrograms is stored here.
     */
    public final ImageView programImage;
    /**
     * ivOptions is kept as an AppCompatImageView, which is narrower than the plain ImageView type
     * used for the other images.
     */
    public final AppCompatImageView options;
    public final TextView artistText;
    public final TextView dateText;
    public final TextView songNameText;

    /**
     * Parameters arrive in lookup order (card, item, favourite, five images with the options icon
     * fourth, then three texts), not in field declaration order. Seven of the arguments are image
     * types, so mixing up their positions compiles but binds the wrong images.
     */
    public MyMusicSectionItemBinding(LinearLayout linearLayout, MaterialCardView materialCardView, ConstraintLayout constraintLayout, FavouriteView favouriteView, ImageView imageView, ImageView imageView2, ImageView imageView3, AppCompatImageView appCompatImageView, ImageView imageView4, ImageView imageView5, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = linearLayout;
        this.cardImage = materialCardView;
        this.itemLayout = constraintLayout;
        this.favouriteView = favouriteView;
        this.background = imageView;
        this.clock = imageView2;
        this.programImage = imageView3;
        this.options = appCompatImageView;
        this.songImage = imageView4;
        this.videoImage = imageView5;
        this.artistText = textView;
        this.dateText = textView2;
        this.songNameText = textView3;
    }

    /**
     * attachToRoot is false; the caller is responsible for adding the returned root to a parent.
     */
    public static MyMusicSectionItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.my_music_section_item, viewGroup, false);
        // missingId always names the lookup in progress. For example, if tvDate is missing, the
        // first ten lookups succeed and the exception names R.id.tvDate.
        int missingId = R.id.cardViewSongImage;
        MaterialCardView materialCardView = (MaterialCardView) ViewLookup.findChildById(R.id.cardViewSongImage, view);
        if (materialCardView != null) {
            missingId = R.id.clItem;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewLookup.findChildById(R.id.clItem, view);
            if (constraintLayout != null) {
                missingId = R.id.favouriteView;
                FavouriteView favouriteView = (FavouriteView) ViewLookup.findChildById(R.id.favouriteView, view);
                if (favouriteView != null) {
                    missingId = R.id.ivBackground;
                    ImageView imageView = (ImageView) ViewLookup.findChildById(R.id.ivBackground, view);
                    if (imageView != null) {
                        missingId = R.id.ivClock;
                        ImageView imageView2 = (ImageView) ViewLookup.findChildById(R.id.ivClock, view);
                        if (imageView2 != null) {
                            missingId = R.id.ivImagePrograms;
                            ImageView imageView3 = (ImageView) ViewLookup.findChildById(R.id.ivImagePrograms, view);
                            if (imageView3 != null) {
                                missingId = R.id.ivOptions;
                                // This cast needs the options view to be an AppCompatImageView or
                                // a subclass of it, not only an ImageView.
                                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewLookup.findChildById(R.id.ivOptions, view);
                                if (appCompatImageView != null) {
                                    missingId = R.id.ivSongImage;
                                    ImageView imageView4 = (ImageView) ViewLookup.findChildById(R.id.ivSongImage, view);
                                    if (imageView4 != null) {
                                        missingId = R.id.ivVideoImage;
                                        ImageView imageView5 = (ImageView) ViewLookup.findChildById(R.id.ivVideoImage, view);
                                        if (imageView5 != null) {
                                            missingId = R.id.tvArtist;
                                            TextView textView = (TextView) ViewLookup.findChildById(R.id.tvArtist, view);
                                            if (textView != null) {
                                                missingId = R.id.tvDate;
                                                TextView textView2 = (TextView) ViewLookup.findChildById(R.id.tvDate, view);
                                                if (textView2 != null) {
                                                    missingId = R.id.tvSongName;
                                                    TextView textView3 = (TextView) ViewLookup.findChildById(R.id.tvSongName, view);
                                                    if (textView3 != null) {
                                                        // The root is cast to LinearLayout, and all eleven
                                                        // children are passed in the order they were found.
                                                        return new MyMusicSectionItemBinding((LinearLayout) view, materialCardView, constraintLayout, favouriteView, imageView, imageView2, imageView3, appCompatImageView, imageView4, imageView5, textView, textView2, textView3);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a failed lookup reaches this line, and getResourceName turns missingId into the
        // name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
