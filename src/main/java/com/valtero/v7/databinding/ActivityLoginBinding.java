/*
 * Turns the activity_login layout into a typed set of views. inflate builds the view tree and
 * passes its root to bind, which finds six child views by id and hands them, with the root, to the
 * private constructor. Callers that already hold an inflated tree can call bind on it directly. If
 * any lookup fails, bind throws instead of returning a partly filled holder, so every public field
 * of a returned instance is set to a view found under its root.
 */
package com.valtero.v7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.v7.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView codeTextView;

  @NonNull
  public final ImageView logoCornerImageView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView qr1;

  @NonNull
  public final ImageView qrCodeImageView;

  @NonNull
  public final TextView timerTextView;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull TextView codeTextView,
      @NonNull ImageView logoCornerImageView, @NonNull ImageView logoImageView,
      @NonNull TextView qr1, @NonNull ImageView qrCodeImageView,
      @NonNull TextView timerTextView) {
    this.rootView = rootView;
    this.codeTextView = codeTextView;
    this.logoCornerImageView = logoCornerImageView;
    this.logoImageView = logoImageView;
    this.qr1 = qr1;
    this.qrCodeImageView = qrCodeImageView;
    this.timerTextView = timerTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is placed nowhere and gets no layout params from a container, so
    // the caller must attach it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to LayoutInflater even though attachToRoot is false, so that it can build
    // the root's layout params; attaching, when asked for, happens separately on the next lines.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first failure. If codeTextView is found but
      // logoCornerImageView is not, id still holds R.id.logoCornerImageView when the block is
      // left, and only that id is reported.
      id = R.id.codeTextView;
      TextView codeTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      id = R.id.logoCornerImageView;
      ImageView logoCornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoCornerImageView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.qr1;
      TextView qr1 = ViewBindings.findChildViewById(rootView, id);
      if (qr1 == null) {
        break missingId;
      }

      id = R.id.qrCodeImageView;
      ImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      id = R.id.timerTextView;
      TextView timerTextView = ViewBindings.findChildViewById(rootView, id);
      if (timerTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLoginBinding((RelativeLayout) rootView, codeTextView, logoCornerImageView,
          logoImageView, qr1, qrCodeImageView, timerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
