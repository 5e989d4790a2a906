/*
 * Binds the activity_iptv layout: a FrameLayout root holding an ExoPlayer PlayerView, a background
 * overlay, a channel RecyclerView, an error ImageView, a GridLayout and a loading ProgressBar.
 * bind finds these six children in a fixed order and builds the binding only when every one is
 * present. Otherwise it throws with the first missing id's resource name.
 */
package com.valtero.v7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.v7.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityIptvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field is named PlayerView, the same as its type, after the layout id R.id.PlayerView.
   * Inside bind, the local variable shares that spelling too.
   */
  @NonNull
  public final PlayerView PlayerView;

  /**
   * Typed as plain View, so callers get no widget-specific methods on the overlay.
   */
  @NonNull
  public final View backgroundOverlay;

  @NonNull
  public final RecyclerView channelRecyclerView;

  @NonNull
  public final ImageView errorImageView;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final ProgressBar loadingAnimation;

  private ActivityIptvBinding(@NonNull FrameLayout rootView, @NonNull PlayerView PlayerView,
      @NonNull View backgroundOverlay, @NonNull RecyclerView channelRecyclerView,
      @NonNull ImageView errorImageView, @NonNull GridLayout gridLayout,
      @NonNull ProgressBar loadingAnimation) {
    this.rootView = rootView;
    this.PlayerView = PlayerView;
    this.backgroundOverlay = backgroundOverlay;
    this.channelRecyclerView = channelRecyclerView;
    this.errorImageView = errorImageView;
    this.gridLayout = gridLayout;
    this.loadingAnimation = loadingAnimation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIptvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIptvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it provide layout params without attaching. The explicit
    // addView that follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_iptv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIptvBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.PlayerView;
      // Java reads the first PlayerView as the imported exoplayer2 type and the second as the new
      // local, so the declaration compiles despite the matching names.
      PlayerView PlayerView = ViewBindings.findChildViewById(rootView, id);
      if (PlayerView == null) {
        break missingId;
      }

      id = R.id.backgroundOverlay;
      View backgroundOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.channelRecyclerView;
      RecyclerView channelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (channelRecyclerView == null) {
        break missingId;
      }

      id = R.id.errorImageView;
      ImageView errorImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorImageView == null) {
        break missingId;
      }

      // For example, if only gridLayout and loadingAnimation were absent, id stops at
      // R.id.gridLayout and the later lookup never runs.
      id = R.id.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      return new ActivityIptvBinding((FrameLayout) rootView, PlayerView, backgroundOverlay,
          channelRecyclerView, errorImageView, gridLayout, loadingAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
