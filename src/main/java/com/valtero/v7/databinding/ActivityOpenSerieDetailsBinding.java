/*
 * Binds the activity_open_serie_details layout to fifteen typed fields. inflate builds the tree
 * and hands its root to bind, which looks up each child by id in field order and passes them, with
 * the root, to the private constructor. Besides its text views and an ExoPlayer PlayerView, the
 * tree must hold five Buttons. The first lookup that fails makes bind throw with that view's
 * resource name, so a returned holder never has an unset field.
 */
package com.valtero.v7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.v7.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Instances come only from bind, and the final fields tie each holder to a single view tree.
 */
public final class ActivityOpenSerieDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage1;

  @NonNull
  public final TextView castTextView;

  @NonNull
  public final Button continueWatchingButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView directorsTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final TextView genreTextView;

  @NonNull
  public final Button mascap;

  @NonNull
  public final Button nextChapterButton;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView ratingTextView;

  @NonNull
  public final TextView seasonAndEpisodeTextView;

  @NonNull
  public final Button sigCap;

  @NonNull
  public final Button startOverButton;

  @NonNull
  public final TextView titleTextView;

  private ActivityOpenSerieDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage1, @NonNull TextView castTextView,
      @NonNull Button continueWatchingButton, @NonNull TextView descriptionTextView,
      @NonNull TextView directorsTextView, @NonNull TextView durationTextView,
      @NonNull TextView genreTextView, @NonNull Button mascap, @NonNull Button nextChapterButton,
      @NonNull PlayerView playerView, @NonNull TextView ratingTextView,
      @NonNull TextView seasonAndEpisodeTextView, @NonNull Button sigCap,
      @NonNull Button startOverButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundImage1 = backgroundImage1;
    this.castTextView = castTextView;
    this.continueWatchingButton = continueWatchingButton;
    this.descriptionTextView = descriptionTextView;
    this.directorsTextView = directorsTextView;
    this.durationTextView = durationTextView;
    this.genreTextView = genreTextView;
    this.mascap = mascap;
    this.nextChapterButton = nextChapterButton;
    this.playerView = playerView;
    this.ratingTextView = ratingTextView;
    this.seasonAndEpisodeTextView = seasonAndEpisodeTextView;
    this.sigCap = sigCap;
    this.startOverButton = startOverButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenSerieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attaching, so the caller adds the returned root wherever it is
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenSerieDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching happens on the next lines, so
    // inflate's result stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_open_serie_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenSerieDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.backgroundImage1;
      ImageView backgroundImage1 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage1 == null) {
        break missingId;
      }

      // R.id.cast_text_view and the other shared ids are also read by ActivityMovieDetailsBinding.
      // That works because findChildViewById searches only under the root passed in, so each
      // binding sees its own tree.
      id = R.id.cast_text_view;
      TextView castTextView = ViewBindings.findChildViewById(rootView, id);
      if (castTextView == null) {
        break missingId;
      }

      id = R.id.continue_watching_button;
      Button continueWatchingButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingButton == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.directors_text_view;
      TextView directorsTextView = ViewBindings.findChildViewById(rootView, id);
      if (directorsTextView == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.genre_text_view;
      TextView genreTextView = ViewBindings.findChildViewById(rootView, id);
      if (genreTextView == null) {
        break missingId;
      }

      // mascap and sigCap are matched by these exact ids, so renaming either id in the layout
      // without updating its line makes bind throw for it.
      id = R.id.mascap;
      Button mascap = ViewBindings.findChildViewById(rootView, id);
      if (mascap == null) {
        break missingId;
      }

      id = R.id.next_chapter_button;
      Button nextChapterButton = ViewBindings.findChildViewById(rootView, id);
      if (nextChapterButton == null) {
        break missingId;
      }

      id = R.id.player_view;
      // Assigning to PlayerView checks the found view's type, so any other widget under
      // player_view throws ClassCastException here rather than reporting a missing id.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rating_text_view;
      TextView ratingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextView == null) {
        break missingId;
      }

      id = R.id.season_and_episode_text_view;
      TextView seasonAndEpisodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (seasonAndEpisodeTextView == null) {
        break missingId;
      }

      id = R.id.sig_cap;
      Button sigCap = ViewBindings.findChildViewById(rootView, id);
      if (sigCap == null) {
        break missingId;
      }

      id = R.id.start_over_button;
      Button startOverButton = ViewBindings.findChildViewById(rootView, id);
      if (startOverButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Five Button arguments sit among the TextViews. Because they share a type, putting two in
      // the wrong order compiles but hands the wrong button to a field, so this list must stay in
      // parameter order.
      return new ActivityOpenSerieDetailsBinding((RelativeLayout) rootView, backgroundImage1,
          castTextView, continueWatchingButton, descriptionTextView, directorsTextView,
          durationTextView, genreTextView, mascap, nextChapterButton, playerView, ratingTextView,
          seasonAndEpisodeTextView, sigCap, startOverButton, titleTextView);
    }
    // Turns the saved id into its full resource name; a layout without sig_cap, for example, gives
    // a message ending in id/sig_cap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
