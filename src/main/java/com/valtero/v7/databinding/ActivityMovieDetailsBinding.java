/*
 * Gives the movie details screen typed access to its views. inflate builds the
 * activity_movie_details tree and passes its root to bind, which resolves twelve children, among
 * them an ExoPlayer PlayerView and two Buttons, and passes them with the root to the private
 * constructor. bind can also be called on a tree inflated elsewhere. A failed lookup makes bind
 * throw before construction, so an instance exists only when all twelve views were found.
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
 * Fields are final and set once in the constructor, so a holder keeps pointing at the views of the
 * tree it was bound to; binding a fresh tree needs a new holder.
 */
public final class ActivityMovieDetailsBinding implements ViewBinding {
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
  public final PlayerView playerView;

  @NonNull
  public final TextView ratingTextView;

  @NonNull
  public final Button startOverButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView yearTextView;

  private ActivityMovieDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage1, @NonNull TextView castTextView,
      @NonNull Button continueWatchingButton, @NonNull TextView descriptionTextView,
      @NonNull TextView directorsTextView, @NonNull TextView durationTextView,
      @NonNull TextView genreTextView, @NonNull PlayerView playerView,
      @NonNull TextView ratingTextView, @NonNull Button startOverButton,
      @NonNull TextView titleTextView, @NonNull TextView yearTextView) {
    this.rootView = rootView;
    this.backgroundImage1 = backgroundImage1;
    this.castTextView = castTextView;
    this.continueWatchingButton = continueWatchingButton;
    this.descriptionTextView = descriptionTextView;
    this.directorsTextView = directorsTextView;
    this.durationTextView = durationTextView;
    this.genreTextView = genreTextView;
    this.playerView = playerView;
    this.ratingTextView = ratingTextView;
    this.startOverButton = startOverButton;
    this.titleTextView = titleTextView;
    this.yearTextView = yearTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMovieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, which leaves the caller
    // to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovieDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets LayoutInflater give the root the parent's
    // layout params, while the addView below stays the single point of attachment.
    View root = inflater.inflate(R.layout.activity_movie_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovieDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.backgroundImage1;
      ImageView backgroundImage1 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage1 == null) {
        break missingId;
      }

      // Each field is matched by the id on its own line, not by its name: castTextView reads
      // R.id.cast_text_view, whereas backgroundImage1 above uses a camelCase id.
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

      id = R.id.player_view;
      // findChildViewById hands back the view that carries the id, and assigning it to PlayerView
      // checks its type. A different widget under player_view therefore throws ClassCastException
      // instead of reaching the missing-id path.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rating_text_view;
      TextView ratingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextView == null) {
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

      id = R.id.year_text_view;
      TextView yearTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearTextView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Most of them are TextViews, so
      // swapping two of them still compiles but wires a field to the wrong view.
      return new ActivityMovieDetailsBinding((RelativeLayout) rootView, backgroundImage1,
          castTextView, continueWatchingButton, descriptionTextView, directorsTextView,
          durationTextView, genreTextView, playerView, ratingTextView, startOverButton,
          titleTextView, yearTextView);
    }
    // getResourceName turns the saved id into its full resource name, so when the player view is
    // absent the message ends in id/player_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
