/*
 * Wraps the activity_movies layout in typed fields. inflate builds the tree and passes the root to
 * bind, which looks up nine children, including a RecyclerView, a VideoView and a ProgressBar, and
 * constructs the holder from them and the root. bind throws on the first child it cannot find, so
 * no instance is made while a view is absent.
 */
package com.valtero.v7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.v7.R;

public final class ActivityMoviesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView backgroundImage1;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView num;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView seriesDescription;

  @NonNull
  public final TextView seriesTitle;

  /**
   * This is a platform VideoView, unlike the ExoPlayer PlayerView held by the movie details
   * binding, so playback code for this screen works through the VideoView API.
   */
  @NonNull
  public final VideoView videoView;

  private ActivityMoviesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView backgroundImage1,
      @NonNull TextView categoryName, @NonNull ProgressBar loadingProgressBar, @NonNull TextView num,
      @NonNull RecyclerView recyclerView, @NonNull TextView seriesDescription,
      @NonNull TextView seriesTitle, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.backgroundImage1 = backgroundImage1;
    this.categoryName = categoryName;
    this.loadingProgressBar = loadingProgressBar;
    this.num = num;
    this.recyclerView = recyclerView;
    this.seriesDescription = seriesDescription;
    this.seriesTitle = seriesTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoviesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so the root comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoviesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_movies, parent, false);
    // Attaching only here, after inflating with attachToRoot false, keeps the returned root equal
    // to the layout's own root rather than the parent. bind needs that root to find its children
    // and to cast it to RelativeLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoviesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Field backgroundImage reads the camelCase id R.id.backgroundImage, while the profiles
      // binding fills a field of the same name from R.id.background_image, so the two layouts are
      // not interchangeable.
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.backgroundImage1;
      ImageView backgroundImage1 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage1 == null) {
        break missingId;
      }

      id = R.id.categoryName;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The assignment checks the found view's type: a view under recyclerView that is not an
      // androidx RecyclerView throws ClassCastException rather than taking the missing-id exit.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seriesDescription;
      TextView seriesDescription = ViewBindings.findChildViewById(rootView, id);
      if (seriesDescription == null) {
        break missingId;
      }

      id = R.id.seriesTitle;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the arguments follow the constructor's
      // parameter order.
      return new ActivityMoviesBinding((RelativeLayout) rootView, backgroundImage, backgroundImage1,
          categoryName, loadingProgressBar, num, recyclerView, seriesDescription, seriesTitle,
          videoView);
    }
    // The id left in place names the first missing view; for example, a layout lacking num yields
    // a message ending in id/num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
