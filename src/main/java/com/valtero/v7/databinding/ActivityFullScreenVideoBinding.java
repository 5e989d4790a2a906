/*
 * Binds the activity_full_screen_video layout to typed fields under a RelativeLayout root: an
 * ExoPlayer PlayerView, rewind, pause, forward and audio ImageButtons, a SeekBar and two time
 * TextViews. Both inflate overloads funnel into bind, which resolves all eight children by id
 * before constructing the binding, so a returned binding never holds a missing view. Callers read
 * the public final fields directly; nothing here wires listeners or player state.
 */
package com.valtero.v7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.v7.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityFullScreenVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton audioButton;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final ImageButton pauseButton;

  /**
   * Filled from R.id.player_view, so the field name and the layout id differ in spelling.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageButton rewindButton;

  @NonNull
  public final SeekBar seekBar;

  /**
   * textViewCurrentTime and textViewTimeRemaining are plain TextViews; this class only hands them
   * out and sets no text on them.
   */
  @NonNull
  public final TextView textViewCurrentTime;

  @NonNull
  public final TextView textViewTimeRemaining;

  private ActivityFullScreenVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton audioButton, @NonNull ImageButton forwardButton,
      @NonNull ImageButton pauseButton, @NonNull PlayerView playerView,
      @NonNull ImageButton rewindButton, @NonNull SeekBar seekBar,
      @NonNull TextView textViewCurrentTime, @NonNull TextView textViewTimeRemaining) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.forwardButton = forwardButton;
    this.pauseButton = pauseButton;
    this.playerView = playerView;
    this.rewindButton = rewindButton;
    this.seekBar = seekBar;
    this.textViewCurrentTime = textViewCurrentTime;
    this.textViewTimeRemaining = textViewTimeRemaining;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. When attachToParent is true, the view is added to
    // parent on the next line instead, so parent must not be null.
    View root = inflater.inflate(R.layout.activity_full_screen_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullScreenVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.audioButton;
      ImageButton audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      // This id is player_view with an underscore, while the neighbouring ids are camelCase; a
      // rename in the layout must be mirrored here exactly.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rewindButton;
      ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      // The block exits at the first null. If seekBar and both TextViews were all missing, id
      // would stop at seekBar, and only that name is reported.
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textViewCurrentTime;
      TextView textViewCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentTime == null) {
        break missingId;
      }

      id = R.id.textViewTimeRemaining;
      TextView textViewTimeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeRemaining == null) {
        break missingId;
      }

      return new ActivityFullScreenVideoBinding((RelativeLayout) rootView, audioButton,
          forwardButton, pauseButton, playerView, rewindButton, seekBar, textViewCurrentTime,
          textViewTimeRemaining);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the exception
    // text names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
